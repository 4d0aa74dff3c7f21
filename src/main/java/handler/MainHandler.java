package handler;

import hook.EnvironmentProvider;

import lang.LazyValue;

import support.Checks;

/**
 * The Handler of the main looper, made on first use.
 */
public final class MainHandler {
    /**
     * Built by the MAIN_HANDLER provider when first read.
     */
    public static final LazyValue lazyHandler = Checks.lazy(EnvironmentProvider.MAIN_HANDLER);
}
