package sequences;

import java.util.Iterator;

/**
 * Elements produced on demand; each iterator() call starts over.
 */
public interface Sequence {
    /**
     * Each call must give a new iterator that starts from the beginning.
     */
    Iterator iterator();
}
