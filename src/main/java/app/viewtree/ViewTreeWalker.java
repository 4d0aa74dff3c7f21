/*
 * Suspend block that yields every descendant of root, but not root itself, in depth-first
 * pre-order. Each direct child is yielded; if the child is a ViewGroup, a nested walker wrapped in
 * a ChildIterable then yields its descendants before the next sibling. label records where to
 * resume, and the parent, index, count and child fields keep the loop state across suspensions.
 * create makes a fresh copy bound to the SequenceBuilder given as value, and that copy is the one
 * stepped.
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

public final class ViewTreeWalker extends SuspendLambda implements BiFunction {
    public final ViewGroup root;
    /**
     * The SequenceBuilder this walker yields into, set by create.
     */
    public Object value;
    public ViewGroup parent;
    public View child;
    public int index;
    /**
     * Child count read once at the start; views added or removed during the walk are not reflected
     * in it.
     */
    public int count;
    /**
     * 0 means not started, 1 means suspended after yielding the child at index, and 2 means
     * suspended while that child's descendants were being yielded.
     */
    public int label;

    public ViewTreeWalker(ViewGroup root, Continuation continuation) {
        super(continuation);
        this.root = root;
    }

    @Override
    public final Object apply(Object any, Object continuation) {
        // Runs a fresh copy from its first step, with the unit value as resume argument.
        return ((ViewTreeWalker) create(any, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Continuation create(Object any, Continuation continuation) {
        Support.checkNotNullParameter(continuation, Support.decode(-6470459761839187499L));
        ViewTreeWalker copy = new ViewTreeWalker(root, continuation);
        copy.value = any;
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int state = this.label;
        int nextIndex;
        View child;
        SequenceBuilder sequenceBuilder;
        ViewGroup parent;
        int total;

        // label 1 resumes after a child was yielded, label 2 after its descendants were yielded
        resumed:
        {
            if (state != 0) {
                if (state == 1) {
                    total = this.count;
                    nextIndex = this.index;
                    child = this.child;
                    parent = this.parent;
                    sequenceBuilder = (SequenceBuilder) this.value;
                    Support.throwOnFailure(result);
                    // The yielded child may still have descendants to walk, so control jumps to
                    // the loop below with that child.
                    break resumed;
                }
                if (state != 2) {
                    throw new IllegalStateException(Support.decode(-6470459555680757291L));
                }
                total = this.count;
                int lastIndex = this.index;
                parent = this.parent;
                sequenceBuilder = (SequenceBuilder) this.value;
                Support.throwOnFailure(result);
                // The previous child's subtree is finished, so the walk moves to its next sibling.
                nextIndex = lastIndex + 1;
            } else {
                Support.throwOnFailure(result);
                sequenceBuilder = (SequenceBuilder) this.value;
                parent = this.root;
                total = parent.getChildCount();
                // First run: begin at the root's first child with the count taken now.
                nextIndex = 0;
            }
            // An empty root, or a resume after the last child, ends the walk with the unit value.
            if (nextIndex >= total) {
                return UnitValue.INSTANCE;
            }
            child = parent.getChildAt(nextIndex);
            Support.checkNotNullExpressionValue(child, Support.decode(-6470459478371345963L));
            // The full loop state and label 1 are saved before the child is handed to the builder,
            // because the builder later resumes this same object to continue.
            this.value = sequenceBuilder;
            this.parent = parent;
            this.child = child;
            this.index = nextIndex;
            this.count = total;
            this.label = 1;
            sequenceBuilder.nextValue = child;
            sequenceBuilder.state = 3;
            sequenceBuilder.nextStep = this;
            CoroutineSingletons yielded = CoroutineSingletons.COROUTINE_SUSPENDED;
            Support.decode(-6469537851404068395L);
            if (yielded == coroutineSuspended) {
                return coroutineSuspended;
            }
        }

        CoroutineSingletons yielded;
        do {
            // A group child's descendants come from a nested walker; label 2 makes the resume
            // continue with the next sibling. child is cleared because it is not needed after that
            // resume.
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                Support.checkNotNullParameter(group, Support.decode(-6470460878530684459L));
                ViewTreeWalker walker = new ViewTreeWalker(group, null);
                Support.decode(-6469611952474826283L);
                ChildIterable recursive = new ChildIterable(3, walker);

                this.value = sequenceBuilder;
                this.parent = parent;
                this.child = null;
                this.index = nextIndex;
                this.count = total;
                this.label = 2;

                // If yieldAll returns without suspending, the loop goes straight on to the next
                // sibling.
                if (sequenceBuilder.yieldAll(recursive, this) == coroutineSuspended) {
                    return coroutineSuspended;
                }
            }

            // With 3 children, indexes 0, 1 and 2 are visited and reaching 3 ends the walk.
            nextIndex++;
            if (nextIndex >= total) {
                return UnitValue.INSTANCE;
            }
            child = parent.getChildAt(nextIndex);
            Support.checkNotNullExpressionValue(child, Support.decode(-6470459478371345963L));
            this.value = sequenceBuilder;
            this.parent = parent;
            this.child = child;
            this.index = nextIndex;
            this.count = total;
            this.label = 1;
            sequenceBuilder.nextValue = child;
            sequenceBuilder.state = 3;
            sequenceBuilder.nextStep = this;
            yielded = CoroutineSingletons.COROUTINE_SUSPENDED;
            Support.decode(-6469537851404068395L);
        } while (yielded != coroutineSuspended);

        return coroutineSuspended;
    }
}
