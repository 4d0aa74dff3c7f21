package intrinsics;

import continuation.Continuation;

import coroutine.CreatableFunction;

import functional.BiFunction;

import support.Checks;

/**
 * Runs a plain block as a continuation: the first resume calls the block with the receiver and
 * this continuation; the next one, after the block suspended, finishes with its result.
 */
public final class BlockContinuation extends CreatableFunction {
    public final Object receiver;
    public final BiFunction block;
    public int label;

    public BlockContinuation(Object receiver, Continuation completion, BiFunction block) {
        super(completion);
        this.receiver = receiver;
        this.block = block;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A resume carrying a Failure throws here instead of running the block.
        Checks.throwOnFailure(result);
        // label 0 starts the block; any later resume returns result as the block's final value.
        return label++ == 0 ? block.apply(receiver, this) : result;
    }
}
