package com.braderex.common.treenodes;

import com.braderex.common.macroengine.IContext;

/**
 * True when the attribute's value, as text, equals the literal; a missing value is never equal.
 */
public class EqualNode extends LogicalExpressionNode
{
    static final long serialVersionUID = 1L;

    private final AttributeValueNode _attribute;
    private final StringLiteralValueNode _literal;

    public EqualNode(AttributeValueNode attribute, StringLiteralValueNode literal)
    {
        _attribute = attribute;
        _literal = literal;
    }

    public boolean getValue(IContext context) throws TreeNodeException
    {
        Object value = _attribute.getValue(context);
        // The comparison is case-sensitive on the value's toString. A null literal never matches,
        // because equals(null) is false.
        return value != null && value.toString().equals(_literal.getValue());
    }
}
