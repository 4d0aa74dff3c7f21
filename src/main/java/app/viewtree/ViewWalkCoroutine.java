/*
 * Suspend block that yields view itself and then, if it is a ViewGroup, every descendant through a
 * ViewTreeWalker, so the sequence is the view's whole subtree in pre-order. label steps from 0
 * (nothing yielded) to 1 (view yielded) to 2 (descendants being yielded). create copies the block
 * and stores the SequenceBuilder in value.
 */
package app.viewtree;

import android.view.View;
import android.view.ViewGroup;

import continuation.Continuation;

import coroutine.SuspendLambda;

import functional.BiFunction;

import intrinsics.CoroutineSingletons;

import sequences.SequenceBuilder;

import support.Support;

import app.util.UnitValue;

public final class ViewWalkCoroutine extends SuspendLambda implements BiFunction {
    public final View view;
    public Object value;
    public int label;

    public ViewWalkCoroutine(View view, Continuation continuation) {
        super(continuation);
        this.view = view;
    }

    @Override
    public final Object apply(Object any, Object continuation) {
        return ((ViewWalkCoroutine) create(any, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Continuation create(Object any, Continuation continuation) {
        Support.checkNotNullParameter(continuation, Support.decode(-6470461647329830443L));
        ViewWalkCoroutine copy = new ViewWalkCoroutine(view, continuation);
        copy.value = any;
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0: {
                Support.throwOnFailure(result);
                SequenceBuilder sequenceBuilder = (SequenceBuilder) this.value;
                this.value = sequenceBuilder;
                this.label = 1;
                // The view becomes the builder's next element with this object as its
                // continuation; the walk suspends and is resumed with label 1.
                sequenceBuilder.nextValue = view;
                sequenceBuilder.state = 3;
                sequenceBuilder.nextStep = this;
                Support.decode(-6469537851404068395L);
                return coroutineSuspended;
            }
            case 1: {
                SequenceBuilder sequenceBuilder = (SequenceBuilder) this.value;
                Support.throwOnFailure(result);

                // A plain View has no children, so the walk ends right after the view itself.
                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) view;
                    Support.checkNotNullParameter(group, Support.decode(-6470460878530684459L));
                    ViewTreeWalker walker = new ViewTreeWalker(group, null);
                    Support.decode(-6469611952474826283L);
                    ChildIterable recursive = new ChildIterable(3, walker);
                    // value is cleared because the builder is no longer needed after this point.
                    this.value = null;
                    this.label = 2;
                    if (sequenceBuilder.yieldAll(recursive, this) == coroutineSuspended) {
                        return coroutineSuspended;
                    }
                }

                return UnitValue.INSTANCE;
            }
            // Resumed after the descendants were yielded, so nothing remains to do.
            case 2:
                Support.throwOnFailure(result);
                return UnitValue.INSTANCE;
            // Any other label is a resume in an invalid state.
            default:
                throw new IllegalStateException(Support.decode(-6470461441171400235L));
        }
    }
}
