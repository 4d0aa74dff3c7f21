/*
 * Unchecked exception with an optional message and no extra state.
 */
package app.util;

public final class SafeException extends RuntimeException {
    public SafeException(String message) {
        super(message);
    }

    public SafeException() {
    }
}
