/*
 * Computes a value on first request and then keeps it, using double-checked locking. The volatile
 * field is read without the lock, and only while it still holds the not-yet-computed marker does a
 * thread lock and read it again. This way the initializer completes at most once, even under
 * concurrent calls.
 */
package app.util;

import java.io.Serializable;

import functional.Supplier;

import hook.EnvironmentProvider;

import lang.LazyValue;

import support.Support;

public final class Lazy implements Serializable, LazyValue {
    public Supplier initializer;
    public volatile Object value;
    public final Object lock;

    public Lazy(EnvironmentProvider initializer) {
        Support.decode(-6469753450172393003L);
        this.initializer = initializer;
        // HookUtils.INSTANCE marks a value that has not been computed yet
        this.value = HookUtils.INSTANCE;
        this.lock = this;
    }

    public final Object getValue() {
        Object result = this.value;

        if (result != HookUtils.INSTANCE) {
            return result;
        }
        synchronized (this.lock) {
            result = this.value;
            if (result == HookUtils.INSTANCE) {
                Supplier supplier = this.initializer;
                Support.checkNotNull(supplier);
                result = supplier.get();
                this.value = result;
                // The initializer is dropped only after success, freeing what it captured; if
                // get() throws, the marker and initializer stay, so the next call retries.
                this.initializer = null;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        // toString only reports a value that is already computed and never runs the initializer
        // itself.
        return (this.value != HookUtils.INSTANCE) ? String.valueOf(getValue()) : Support.decode(-6469753501712000555L);
    }
}
