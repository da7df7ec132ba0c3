/*
 * Defines the token kind numbers and printable token images for a parser of planning rule
 * statements. Each kind number is an index into tokenImage, so a kind can be turned into readable
 * text for error messages.
 */
package com.braderex.server.planning;

public interface RulesParserConstants {

    /**
     * Kinds 1 to 5 are the whitespace literals in tokenImage and have no named constant; kinds 17
     * and up are the literal keywords and operators.
     */
    public static final int EOF = 0;
    public static final int ID = 6;
    public static final int NUM = 7;
    public static final int OTHER_CHARACTERS = 8;
    public static final int INTEGER_LITERAL = 9;
    public static final int DECIMAL_LITERAL = 10;
    public static final int HEX_LITERAL = 11;
    public static final int OCTAL_LITERAL = 12;
    public static final int FLOATING_POINT_LITERAL = 13;
    public static final int EXPONENT = 14;
    public static final int CHARACTER_LITERAL = 15;
    public static final int STRING_LITERAL = 16;
    /**
     * DEFAULT names a lexical state, not a token kind, so sharing the value 0 with EOF does not
     * conflict.
     */
    public static final int DEFAULT = 0;
    /**
     * Entries must stay in kind order, since a kind is used as the index. Spacing variants of one
     * keyword, such as "<=" with and without spaces, each get their own entry and kind.
     */
    public static final String[] tokenImage = {
        "<EOF>",
        "\" \"",
        "\"\\t\"",
        "\"\\n\"",
        "\"\\r\"",
        "\"\\f\"",
        "<ID>",
        "<NUM>",
        "<OTHER_CHARACTERS>",
        "<INTEGER_LITERAL>",
        "<DECIMAL_LITERAL>",
        "<HEX_LITERAL>",
        "<OCTAL_LITERAL>",
        "<FLOATING_POINT_LITERAL>",
        "<EXPONENT>",
        "<CHARACTER_LITERAL>",
        "<STRING_LITERAL>",
        "\";\"",
        "\"set rule_id=\"",
        "\"where rule=\"",
        "\"set rule_id =\"",
        "\"where rule =\"",
        "\"set rule_id = \"",
        "\"where rule = \"",
        "\"do_not_connect \"",
        "\"do_not_attach \"",
        "\"connect \"",
        "\"check_for_valid \"",
        "\" for \"",
        "\" exclude \"",
        "\"should_be_unique_in \"",
        "\"total_connections \"",
        "\"total_drives \"",
        "\"(\"",
        "\")\"",
        "\", \"",
        "\" to \"",
        "\" thru \"",
        "\" = \"",
        "\"<\"",
        "\"< \"",
        "\" <\"",
        "\" < \"",
        "\"<=\"",
        "\"<= \"",
        "\" <=\"",
        "\" <= \"",
        "\"=\"",
        "\"= \"",
        "\" =\"",
        "\"!= \"",
        "\" !=\"",
        "\"!=\"",
        "\" != \"",
        "\">\"",
        "\"> \"",
        "\" >\"",
        "\" > \"",
        "\">=\"",
        "\">= \"",
        "\" >=\"",
        "\" >= \"",
        "\" or \"",
        "\",\"",
        "\"and description =\"",
        "\"and description=\"",
        "\"and description = \"",
        "\"and headline=\"",
        "\"and headline =\"",
        "\"and headline = \"",
        "\"and errormssg=\"",
        "\"and errormssg =\"",
        "\"and errormssg = \"",
        "\"and remedy=\"",
        "\"and remedy =\"",
        "\"and remedy = \"",
    };
}
