/*
 * Holds named constants for zero through nine, plus minus one for every type but char, in byte,
 * short, int, long, float, double, char and String form. It also holds a shared empty byte array,
 * a 1024-byte array and a default page size of 100. Nothing is computed: every field is a static
 * final set when the class loads, and callers read the fields instead of writing literals.
 * MysqlPaging, for example, uses ONE_I as the lowest page number it allows.
 */
package org.renmeto.bedrock.constant;

/**
 * 常量
 */
public class Constants
{

    /**
     * The private constructor stops anyone from making an instance, so the class serves only as a
     * holder for its static fields.
     */
    private Constants(){}

// ******************************************** Bytes ********************************************

    public static final byte NEGATIVE_ONE_B = -1;
    /**
     * The int literals fit in the byte range of -128 to 127, so as compile-time constants they
     * narrow to byte without a cast.
     */
    public static final byte ZERO_B        = 0;
    public static final byte ONE_B         = 1;
    public static final byte TWO_B         = 2;
    public static final byte THREE_B       = 3;
    public static final byte FOUR_B        = 4;
    public static final byte FIVE_B        = 5;
    public static final byte SIX_B         = 6;
    public static final byte SEVEN_B       = 7;
    public static final byte EIGHT_B       = 8;
    public static final byte NINE_B        = 9;

    /**
     * A zero-length array has no elements that could change, so one instance can be returned
     * wherever an empty result is needed.
     */
    public static final byte[]  EMPTY_BYTE_ARRAY          = {};
    /**
     * Java zero-fills new arrays, so this holds 1024 zero bytes when the class loads; final fixes
     * only the reference, not the contents.
     */
    public static final byte[]  MAXIMUM_BYTE_ARRAY        = new byte[1024];

// ******************************************* Shorts ********************************************

    public static final short NEGATIVE_ONE_S = -1;
    /**
     * Like the byte constants, these int literals are compile-time constants in the short range,
     * so they are assigned without a cast.
     */
    public static final short ZERO_S         = 0;
    public static final short ONE_S          = 1;
    public static final short TWO_S          = 2;
    public static final short THREE_S        = 3;
    public static final short FOUR_S         = 4;
    public static final short FIVE_S         = 5;
    public static final short SIX_S          = 6;
    public static final short SEVEN_S        = 7;
    public static final short EIGHT_S        = 8;
    public static final short NINE_S         = 9;

// ********************************************* Ints ********************************************

    public static final int   NEGATIVE_ONE_I = -1;
    /**
     * The int constants are inlined as literals into any class that reads them, so changing a
     * value needs those callers to be recompiled too.
     */
    public static final int   ZERO_I         = 0;
    public static final int   ONE_I          = 1;
    public static final int   TWO_I          = 2;
    public static final int   THREE_I        = 3;
    public static final int   FOUR_I         = 4;
    public static final int   FIVE_I         = 5;
    public static final int   SIX_I          = 6;
    public static final int   SEVEN_I        = 7;
    public static final int   EIGHT_I        = 8;
    public static final int   NINE_I         = 9;

// ******************************************** Longs ********************************************

    public static final long  NEGATIVE_ONE_L = -1;
    /**
     * The int literals widen to long on assignment, so NEGATIVE_ONE_L equals -1L and needs no L
     * suffix.
     */
    public static final long   ZERO_L         = 0;
    public static final long   ONE_L          = 1;
    public static final long   TWO_L          = 2;
    public static final long   THREE_L        = 3;
    public static final long   FOUR_L         = 4;
    public static final long   FIVE_L         = 5;
    public static final long   SIX_L          = 6;
    public static final long   SEVEN_L        = 7;
    public static final long   EIGHT_L        = 8;
    public static final long   NINE_L         = 9;

// ******************************************* Floats ********************************************

    public static final float NEGATIVE_ONE_F = -1;
    /**
     * The int literals widen to float, so NEGATIVE_ONE_F is -1.0f and every value here is exact in
     * float.
     */
    public static final float   ZERO_F         = 0;
    public static final float   ONE_F          = 1;
    public static final float   TWO_F          = 2;
    public static final float   THREE_F        = 3;
    public static final float   FOUR_F         = 4;
    public static final float   FIVE_F         = 5;
    public static final float   SIX_F          = 6;
    public static final float   SEVEN_F        = 7;
    public static final float   EIGHT_F        = 8;
    public static final float   NINE_F         = 9;

// ******************************************* Doubles *******************************************

    public static final double NEGATIVE_ONE_D = -1;
    /**
     * The int literals widen to double and stay exact, so comparing with == against, say, 3.0 is
     * reliable for these values.
     */
    public static final double ZERO_D         = 0;
    public static final double ONE_D          = 1;
    public static final double TWO_D          = 2;
    public static final double THREE_D        = 3;
    public static final double FOUR_D         = 4;
    public static final double FIVE_D         = 5;
    public static final double SIX_D          = 6;
    public static final double SEVEN_D        = 7;
    public static final double EIGHT_D        = 8;
    public static final double NINE_D         = 9;

// ********************************************* Chars *******************************************

    public static final char ZERO_C         = '0';
    /**
     * These are digit characters, not numbers: ZERO_C is '0', whose char code is 48, so it differs
     * from ZERO_I. Subtracting ZERO_C from a digit character gives its value, for example '7' -
     * ZERO_C is 7.
     */
    public static final char ONE_C          = '1';
    public static final char TWO_C          = '2';
    public static final char THREE_C        = '3';
    public static final char FOUR_C         = '4';
    public static final char FIVE_C         = '5';
    public static final char SIX_C          = '6';
    public static final char SEVEN_C        = '7';
    public static final char EIGHT_C        = '8';
    public static final char NINE_C         = '9';

// ******************************************** Strings ******************************************

    public static final String NEGATIVE_ONE_STR = "-1";
    /**
     * The strings match what Integer.toString gives for the same numbers, for example "-1" for -1,
     * so they can be compared with equals against formatted ints.
     */
    public static final String ZERO_STR         = "0";
    public static final String ONE_STR          = "1";
    public static final String TWO_STR          = "2";
    public static final String THREE_STR        = "3";
    public static final String FOUR_STR         = "4";
    public static final String FIVE_STR         = "5";
    public static final String SIX_STR          = "6";
    public static final String SEVEN_STR        = "7";
    public static final String EIGHT_STR        = "8";
    public static final String NINE_STR         = "9";

// ******************************************* Page Sizes ****************************************

    public static final int DEFAULT_PAGE_SIZE = 100;

// ***********************************************************************************************

}
