/*
 * Index-based iterator over three source kinds chosen by type: 0 a ViewGroup's children, 1 an
 * IndexedCollection, anything else an object array. position is the index of the next element and
 * only next() and remove() change it. Only the ViewGroup kind supports remove().
 */
package app.viewtree;

import android.view.ViewGroup;
import android.view.View;

import collections.IndexedCollection;

import java.util.Iterator;
import java.util.NoSuchElementException;

import support.Support;

public class ChildIterator implements Iterator {
    public final Object source;
    public final int type;
    public int position;

    public ChildIterator(int type, Object source) {
        this.type = type;
        this.source = source;
    }

    /**
     * Array iterators use type 2, which lands in the default branches.
     */
    public ChildIterator(Object[] array) {
        this(2, array);
        Support.checkNotNullParameter(array, Support.decode(-6469573525402428971L));
    }

    @Override
    public final boolean hasNext() {
        int t = this.type;
        Object obj = this.source;

        return switch (t) {
            case 0 -> position < ((ViewGroup) obj).getChildCount();
            case 1 -> position < ((IndexedCollection) obj).size();
            default -> position < ((Object[]) obj).length;
        };
    }

    @Override
    public final Object next() {
        int t = this.type;
        Object obj = this.source;

        return switch (t) {
            case 0 -> {
                // getChildAt returns null past the last child, which surfaces here as
                // IndexOutOfBoundsException; position has already been advanced by then.
                View child = ((ViewGroup) obj).getChildAt(position++);
                if (child != null) yield child;
                throw new IndexOutOfBoundsException();
            }
            case 1 -> {
                if (!hasNext()) throw new NoSuchElementException();
                yield ((IndexedCollection) obj).get(position++);
            }
            default -> {
                try {
                    yield ((Object[]) obj)[position++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Undoes the increment so a failed call leaves position unchanged and hasNext
                    // stays false.
                    position--;
                    throw new NoSuchElementException(e.getMessage());
                }
            }
        };
    }

    @Override
    public final void remove() {
        switch (this.type) {
            // Removes the child last returned and steps back, so the next call to next() returns
            // the child that moved into its place; after next() returned index 2, position goes
            // from 3 back to 2.
            case 0 -> ((ViewGroup) source).removeViewAt(--position);
            case 1 -> throw new UnsupportedOperationException(Support.decode(-6469766128915850795L));
            default -> throw new UnsupportedOperationException(Support.decode(-6469573551172232747L));
        }
    }
}
