/*
 * Names single punctuation and operator strings for use in string building, splitting and
 * matching. Each field is a static final String, and the class cannot be instantiated. Some fields
 * share a value, so choose by meaning rather than by text.
 */
package org.renmeto.bedrock.constant.v2;

public class SpecialSymbolConst {
    private SpecialSymbolConst() {}
    /**
     * AS is a single ampersand, different from AND's double one, just as SOME's single pipe
     * differs from OR.
     */
    public static final String AS = "&";

    public static final String SOME = "|";
    public static final String AND = "&&";
    public static final String OR = "||";


    public static final String DOLLAR = "$";
    /**
     * This is a backslash followed by a dollar sign; as a regular expression it matches a literal
     * dollar, whereas DOLLAR alone anchors to the end of the input.
     */
    public static final String SPECIAL_DOLLAR = "\\$";

    public static final String WELL="#";

    public static final String POST = "@";

    public static final String ASTERISK="*";

    public static final String LEFT_BRACE="{";
    public static final String RIGHT_BRACE="}";
    public static final String LEFT_BRACKET="[";
    public static final String RIGHT_BRACKET="]";
    public static final String LEFT_PARENTHESIS="(";
    public static final String RIGHT_PARENTHESIS=")";

    /**
     * LEFT_ANGLE_BRACKET and LESS_THAN hold the same "<", and RIGHT_ANGLE_BRACKET and GREATER_THAN
     * the same ">", so equals cannot tell them apart.
     */
    public static final String LEFT_ANGLE_BRACKET="<";
    public static final String RIGHT_ANGLE_BRACKET=">";


    public static final String LESS_THAN="<";
    public static final String SUBTRACT="-";
    public static final String ADD="+";
    public static final String BE_EQUAL_TO="=";
    public static final String GREATER_THAN=">";
    public static final String LESS_EQUAL_TO="<=";
    public static final String GREATER_EQUAL_TO=">=";
    /**
     * NOT_EQUAL "<>" and NOT_EQUAL_TO "!=" are the two inequality spellings accepted by SQL
     * dialects such as MySQL.
     */
    public static final String NOT_EQUAL="<>";
    public static final String NOT_EQUAL_TO="!=";

    public static final String SINGLE_QUOTATION_MARK="'";
    public static final String DOUBLE_QUOTATION_MARK="\"";


    public static final String SLASH="/";
    /**
     * The source escape stands for one backslash character, so this string has length 1.
     */
    public static final String BACK_SLASH="\\";

    public static final String SPACE=" ";

    public static final String SEMICOLON=";";
    /**
     * Used as a regular expression, for example with String.split, "." matches any character, so
     * it needs escaping there.
     */
    public static final String POINT=".";

    /**
     * COMMA and PERIOD are full-width punctuation (U+FF0C and U+3002), not the ASCII ',' and '.',
     * so they do not match ASCII text.
     */
    public static final String COMMA="，";
    public static final String PERIOD="。";
    public static final String QUESTION_MARK="?";


    public static final String COLON=":";
}
