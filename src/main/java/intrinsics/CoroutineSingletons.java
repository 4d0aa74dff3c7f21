package intrinsics;

/**
 * COROUTINE_SUSPENDED is returned by a step that suspended and will be resumed later.
 */
public enum CoroutineSingletons {
    /**
     * Compared by identity, so no real result is ever mistaken for it.
     */
    COROUTINE_SUSPENDED
}
