package support;

import app.util.Failure;
import app.util.Lazy;
import app.util.SafeException;

import hook.EnvironmentProvider;
import hook.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shared checks and helpers; Support reaches the same members under its own name.
 */
public class Checks {
    /**
     * Set by LogFacade when it loads.
     */
    public static Logger logger;

    /**
     * Stands for a string the code hides: gives a placeholder made from the id alone, never the
     * hidden text.
     */
    public static String decode(long id) {
        return String.valueOf(id);
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal; otherwise first's equals decides.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Copies every byte of in to out; neither stream is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Stops only when read returns -1; each chunk is written before the next read.
        for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Throws the exception a Failure holds; any other result passes.
     */
    public static void throwOnFailure(Object result) {
        if (result instanceof Failure) {
            // Rethrows the held exception itself, checked or not, without wrapping it.
            throw Checks.<RuntimeException>sneakyThrow(((Failure) result).exception);
        }
    }

    public static Lazy lazy(EnvironmentProvider provider) {
        return new Lazy(provider);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throw new SafeException(propertyName);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so a checked exception passes without being declared.
        throw (T) thrown;
    }
}
