/*
 * Wraps a thrown exception as a value so it can be stored and compared; two failures are equal
 * when their exceptions are equal, and the hash code is the exception's own.
 */
package app.util;

import java.io.Serializable;

import support.Support;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        Support.decode(-6469752135912400427L);
        this.exception = exception;
    }

    public final boolean equals(Object other) {
        return (other instanceof Failure) && Support.areEqual(this.exception, ((Failure) other).exception);
    }

    public final int hashCode() {
        // Throws NullPointerException when the wrapped exception is null.
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return Support.decode(-6469752178862073387L) + this.exception + ")";
    }
}
