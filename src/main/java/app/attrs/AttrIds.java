/*
 * Holds a fixed array of three attribute resource ids, filled once when the class loads.
 */
package app.attrs;

public final class AttrIds {
    // Attribute resource ids
    public static final int[] attrIds;

    static {
        attrIds = new int[]{
                2130969438,
                2130969562,
                2130969707
        };
    }
}
