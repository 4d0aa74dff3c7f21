package coroutine;

import app.util.Failure;

import continuation.Continuation;

import intrinsics.CoroutineSingletons;

/**
 * A suspendable block: each resumeWith runs invokeSuspend, and once it no longer suspends, its
 * result, or a Failure holding what it threw, goes to the completion.
 */
public abstract class CreatableFunction implements Continuation {
    public final Continuation completion;

    public CreatableFunction(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    /**
     * A running copy of this block with the receiver and completion given.
     */
    public Continuation create(Object value, Continuation completion) {
        // Only blocks that support being restarted with a new receiver override this.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            // Suspended: whoever resumes the block calls resumeWith again later, so the completion
            // is not told yet.
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return;
            }
        } catch (Throwable throwable) {
            // A throw ends the block; the completion receives it wrapped, not thrown.
            outcome = new Failure(throwable);
        }
        completion.resumeWith(outcome);
    }
}
