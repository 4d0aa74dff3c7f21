package collections;

import app.viewtree.ChildIterable;

import sequences.Sequence;

public final class CollectionUtils {
    /**
     * The array's elements in order, as ChildIterable kind 1 walks them.
     */
    public static Sequence toSequence(Object[] array) {
        // Kind 1 throws NoSuchElementException past the last element, as ViewTreeTest shows.
        return new ChildIterable(1, array);
    }
}
