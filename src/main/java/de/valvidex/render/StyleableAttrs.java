/*
 * Holds attribute value arrays of three, two and zero elements, plus positions 0 and 1 for
 * indexing them.
 */
package de.valvidex.render;

public final class StyleableAttrs {
    public static final int INDEX_FIRST = 0;
    public static final int INDEX_SECOND = 1;
    public static final int[] ATTRS_THREE = {2130969135, 2130969136, 2130969137};
    public static final int[] ATTRS_TWO = {2130968577, 2130968578};
    /**
     * Has zero length, so reading any index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_EMPTY = {};
}
