package com.braderex.common.macroengine;

/**
 * Expands macros in text. A macro is ${Context.Name}, e.g. ${Event.IP}: the value of that name
 * in the context of that type. A macro whose context is unknown or missing stays as written; a
 * missing value becomes empty text.
 */
public class MacroEngine {
    /**
     * A null context leaves every macro as written, e.g. ${Foo.X} stays ${Foo.X}.
     */
    public static String interpret(String text, IContext context) {
        StringBuffer sb = new StringBuffer();
        int from = 0;
        int start;
        while ((start = text.indexOf("${", from)) >= 0) {
            int end = text.indexOf('}', start);
            // The dot counts only if it comes before the closing brace.
            int dot = text.indexOf('.', start);
            if (end < 0) {
                // An unclosed ${: the rest of the text is copied as it stands.
                break;
            }
            sb.append(text.substring(from, start));
            from = end + 1;
            IFundamentalContext fc = null;
            if (dot > start && dot < end) {
                ContextType type = ContextType.getContextType(text.substring(start + 2, dot));
                fc = (type == null || context == null) ? null : context.getContext(type);
            }
            if (fc == null) {
                // Copies the whole macro, braces included.
                sb.append(text.substring(start, from));
            } else {
                Object value = fc.getValue(text.substring(dot + 1, end));
                sb.append(value == null ? "" : value.toString());
            }
        }
        sb.append(text.substring(from));
        return sb.toString();
    }
}
