/*
 * Checks that Pair and Failure compare by their parts and how an EnvironmentProvider constant
 * prints.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import functional.Supplier;

import hook.EnvironmentProvider;

import java.io.IOException;

import org.junit.Test;

public class ValueTypesTest {
    @Test
    public void pairsAndFailuresCompareByTheirParts() {
        assertEquals(new Pair("a", null), new Pair("a", null));
        assertNotEquals(new Pair("a", 1), new Pair("a", 2));
        // The hash is first's hash times 31 plus second's, so 2 * 31 + 5 = 67; a null part counts
        // as 0, giving 31 for Pair(1, null).
        assertEquals(2 * 31 + 5, new Pair(2, 5).hashCode());
        assertEquals(31, new Pair(1, null).hashCode());

        IOException cause = new IOException();
        assertEquals(new Failure(cause), new Failure(cause));
        assertNotEquals(new Failure(cause), new Failure(new IOException()));
    }

    @Test
    public void versionedValueShowsItsFirstInterface() {
        // Class.toString of an interface reads "interface functional.Supplier".
        assertEquals(Supplier.class.toString(), EnvironmentProvider.RUNTIME.toString());
    }
}
