/*
 * Holds a single fixed int; callers see a change only after they are recompiled.
 */
package de.valvidex.render;

public final class StringIds {
    public static final int STRING_ID = 2131952193;
}
