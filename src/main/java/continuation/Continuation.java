package continuation;

/**
 * A suspended computation, resumed with a result or a Failure.
 */
public interface Continuation {
    /**
     * result is either the value or a Failure; Checks.throwOnFailure tells them apart.
     */
    void resumeWith(Object result);
}
