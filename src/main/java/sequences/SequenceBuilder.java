package sequences;

import app.util.UnitValue;

import continuation.Continuation;

import intrinsics.CoroutineSingletons;

import java.util.Iterator;
import java.util.NoSuchElementException;

import support.Checks;

/**
 * Iterates what a suspendable block yields. The block sets nextValue, state 3 and nextStep
 * itself, or hands a whole sequence to yieldAll; hasNext resumes nextStep until a value is
 * ready or the block has finished.
 */
public final class SequenceBuilder implements Iterator, Continuation {
    /**
     * 0: nothing ready, 1: yieldAll's iterator to be asked, 2: it has a value, 3: nextValue is
     * ready, 4: the block has finished, 5: the block is running or has failed.
     */
    public int state;
    public Object nextValue;
    public Iterator nextIterator;
    /**
     * Must be set before the first hasNext; state 0 resumes it without a null check.
     */
    public Continuation nextStep;

    @Override
    public boolean hasNext() {
        while (true) {
            switch (state) {
                case 1:
                    // Inner iterator used up: drop it and fall through to resume the block.
                    if (nextIterator.hasNext()) {
                        state = 2;
                        return true;
                    }
                    nextIterator = null;
                    break;
                case 2:
                case 3:
                    return true;
                case 4:
                    return false;
                case 5:
                    throw new IllegalStateException();
            }
            // Set before resuming, so a nested hasNext, or one after the block threw, fails
            // instead of resuming again.
            state = 5;
            Continuation step = nextStep;
            // Cleared first so the same step is never resumed twice.
            nextStep = null;
            step.resumeWith(UnitValue.INSTANCE);
        }
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // State 2: the value comes from yieldAll's iterator; back to 1 so it is asked again.
        if (state == 2) {
            state = 1;
            return nextIterator.next();
        }
        // Cleared so the builder no longer holds the value it handed out.
        state = 0;
        Object value = nextValue;
        nextValue = null;
        return value;
    }

    /**
     * Yields every element of sequence, then resumes continuation; an empty sequence does not
     * suspend.
     */
    public Object yieldAll(Sequence sequence, Continuation continuation) {
        Iterator iterator = sequence.iterator();
        // Nothing to yield: the block goes on without suspending.
        if (!iterator.hasNext()) {
            return UnitValue.INSTANCE;
        }
        nextIterator = iterator;
        state = 2;
        nextStep = continuation;
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    /**
     * The block's completion: it has finished, or throws what it failed with.
     */
    @Override
    public void resumeWith(Object result) {
        Checks.throwOnFailure(result);
        // Reached only when result is no Failure; a failure propagates out of hasNext instead.
        state = 4;
    }
}
