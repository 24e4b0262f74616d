/*
 * Holds only static int constants and int arrays of attribute resource IDs. The class has no
 * methods and no state beyond these fields.
 */
package app.resources;

// Styleable attribute arrays and the indices into them.
public final class StyleableIds {
    /**
     * Several constants share a value, such as INDEX_2 and INDEX_2_B, so code that compares values
     * cannot tell them apart.
     */
    public static final int INDEX_2 = 2;
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2_B = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;
    public static final int INDEX_5 = 5;
    public static final int INDEX_6 = 6;
    public static final int INDEX_7 = 7;
    public static final int INDEX_8 = 8;
    public static final int INDEX_9 = 9;
    public static final int INDEX_10 = 10;
    /**
     * The ENUM_ and ENUM_B constants overlap at 1 to 3, and ZERO_FLAG and ZERO_FLAG_B are both 0.
     */
    public static final int ENUM_0 = 0;
    public static final int ENUM_1 = 1;
    public static final int ENUM_2 = 2;
    public static final int ENUM_3 = 3;
    public static final int ENUM_B1 = 1;
    public static final int ENUM_B2 = 2;
    public static final int ENUM_B3 = 3;
    public static final int ZERO_FLAG = 0;
    public static final int ZERO_FLAG_B = 0;
    public static final int ONE_FLAG = 1;
    /**
     * ATTRS_PRIMARY has 11 entries, so the values 0 through 10 of INDEX_0 to INDEX_10 match each
     * of its positions.
     */
    public static final int[] ATTRS_PRIMARY = {16842960, 2130968916, 2130968967, 2130968975, 2130969146, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969426};
    public static final int[] ATTRS_SECONDARY = {16842755, 16843245, 2130968639, 2130969347};
    public static final int[] ATTRS_TERTIARY = {16844014, 2130968581, 2130969295, 2130969691};
    public static final int[] ATTRS_SINGLE = {2130969491};
    /**
     * Its second entry equals the first entry of ATTRS_PRIMARY.
     */
    public static final int[] ATTRS_QUATERNARY = {16842753, 16842960, 2130969433};
}
