/*
 * Appends every element of a sequence to a collection, in iteration order, one add call per
 * element.
 */
package collections;

import java.util.Collection;
import java.util.Iterator;

import sequences.Sequence;

public final class ListUtils {
    public static void addAll(Collection collection, Sequence elements) {
        for (Iterator iterator = elements.iterator(); iterator.hasNext(); ) {
            collection.add(iterator.next());
        }
    }
}
