package collections;

/**
 * A collection read by index, as ChildIterator type 1 walks it.
 */
public interface IndexedCollection {
    /**
     * The count of elements that get can read.
     */
    int size();

    Object get(int index);
}
