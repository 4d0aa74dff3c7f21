/*
 * Exercises ChildIterable's kinds under Robolectric: kind 3 over a ViewWalkCoroutine walks a view
 * tree in pre-order, kind 0 iterates a group's children and supports remove, kind 1 iterates an
 * array, and kind 4 runs a plain block through a SequenceBuilder, passing on what it yields and
 * what it throws.
 */
package app.viewtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import collections.CollectionUtils;

import continuation.Continuation;

import functional.BiFunction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sequences.SequenceBuilder;

@RunWith(RobolectricTestRunner.class)
public class ViewTreeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static List<Object> collect(Iterator iterator) {
        List<Object> items = new ArrayList<>();
        iterator.forEachRemaining(items::add);
        return items;
    }

    @Test
    public void walkYieldsTheViewAndEveryDescendantInPreOrder() {
        FrameLayout root = new FrameLayout(context);
        FrameLayout group = new FrameLayout(context);
        View first = new View(context);
        View second = new View(context);
        View leaf = new View(context);
        FrameLayout empty = new FrameLayout(context);
        group.addView(first);
        group.addView(second);
        root.addView(group);
        root.addView(leaf);
        root.addView(empty);

        // Pre-order: each parent comes before its children, group's two children precede leaf, and
        // the childless group still appears.
        assertEquals(List.of(root, group, first, second, leaf, empty),
                collect(new ChildIterable(3, new ViewWalkCoroutine(root, null)).iterator()));
    }

    @Test
    public void childrenRemoveWithoutSkippingAndArraysEnd() {
        FrameLayout group = new FrameLayout(context);
        View first = new View(context);
        View second = new View(context);
        View third = new View(context);
        group.addView(first);
        group.addView(second);
        group.addView(third);

        Iterator children = new ChildIterable(0, group).iterator();
        children.next();
        children.next();
        // Removes second, the element last returned; the next call must still give third instead
        // of skipping it.
        children.remove();
        assertEquals(third, children.next());
        assertFalse(children.hasNext());
        assertEquals(List.of(first, third), List.of(group.getChildAt(0), group.getChildAt(1)));

        Iterator array = new ChildIterable(1, new Object[]{"a"}).iterator();
        assertEquals("a", array.next());
        // Past the only element, next throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, array::next);
    }

    @Test
    public void plainBlockYieldsThroughTheBuilderAndItsFailureReachesHasNext() {
        // yieldAll suspends on the non-empty array; hasNext then drains it and resumes the
        // continuation, which lets the block finish and the builder end.
        BiFunction block = (builder, continuation) ->
                ((SequenceBuilder) builder).yieldAll(CollectionUtils.toSequence(new Object[]{"a", "b"}), (Continuation) continuation);
        assertEquals(List.of("a", "b"), collect(new ChildIterable(4, block).iterator()));

        BiFunction failing = (builder, continuation) -> {
            throw new IllegalStateException("block failed");
        };
        Iterator iterator = new ChildIterable(4, failing).iterator();
        // CreatableFunction wraps the thrown exception in a Failure for the builder, whose
        // throwOnFailure rethrows it unchanged from hasNext.
        assertEquals("block failed", assertThrows(IllegalStateException.class, iterator::hasNext).getMessage());
    }
}
