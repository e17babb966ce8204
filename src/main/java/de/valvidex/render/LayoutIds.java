/*
 * Holds one int constant that the compiler copies into any class reading it.
 */
package de.valvidex.render;

public final class LayoutIds {
    public static final int LAYOUT_ID = 2131427368;
}
