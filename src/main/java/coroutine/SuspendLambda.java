package coroutine;

import continuation.Continuation;

/**
 * Base of the suspendable lambdas.
 */
public abstract class SuspendLambda extends CreatableFunction {
    /**
     * The lambda's body lives in invokeSuspend; completion receives its result.
     */
    public SuspendLambda(Continuation completion) {
        super(completion);
    }
}
