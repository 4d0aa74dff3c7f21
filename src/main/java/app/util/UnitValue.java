/*
 * Singleton used as the view walkers' completion result and first resume value.
 */
package app.util;

import support.Support;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    public final String toString() {
        return Support.decode(-6469762108826461739L);
    }
}
