/*
 * Adapts one of four sources to a Sequence, chosen by kind. Kind 0 walks a ViewGroup's direct
 * children, 1 an object array and 2 an Iterable's own iterator. Any other kind treats the source
 * as a suspend block that yields into a SequenceBuilder. Each iterator() call builds a new
 * iterator, so the sequence can be walked more than once.
 */
package app.viewtree;

import android.view.ViewGroup;

import continuation.Continuation;

import coroutine.CreatableFunction;

import functional.BiFunction;

import intrinsics.BlockContinuation;

import java.util.Iterator;

import sequences.Sequence;
import sequences.SequenceBuilder;

import support.Support;

public final class ChildIterable implements Sequence {
    public final int kind;
    public final Object source;

    public ChildIterable(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return switch (this.kind) {
            case 0 -> {
                ViewGroup group = (ViewGroup) source;
                Support.checkNotNullParameter(group, Support.decode(-6470460749681665579L));
                yield new ChildIterator(0, group);
            }
            case 1 -> {
                Object[] array = (Object[]) source;
                Support.checkNotNullParameter(array, Support.decode(-6469573774510532139L));
                // The array constructor gives iterator type 2, the array branch of ChildIterator,
                // not type 1.
                yield new ChildIterator(array);
            }
            // Kind 2 uses the Iterable's own iterator, so its removal and modification rules apply
            // unchanged.
            case 2 -> ((Iterable) source).iterator();
            default -> {
                BiFunction block = (BiFunction) source;
                Support.checkNotNullParameter(block, Support.decode(-6469611978244630059L));
                SequenceBuilder builder = new SequenceBuilder();
                Support.decode(-6469535811294602795L);
                Support.decode(-6469535841359373867L);
                Support.decode(-6469537778389624363L);
                // A block able to create its own continuation does so; otherwise it is wrapped in
                // BlockContinuation. Either way the builder is passed both as the receiver the
                // block yields into and as the continuation for its completion. The result is
                // stored as the builder's next step, and the builder itself is returned as the
                // iterator.
                Continuation continuationOrCreate = block instanceof CreatableFunction
                        ? ((CreatableFunction) block).create(builder, builder)
                        : new BlockContinuation(builder, builder, block);
                builder.nextStep = continuationOrCreate;
                yield builder;
            }
        };
    }
}
