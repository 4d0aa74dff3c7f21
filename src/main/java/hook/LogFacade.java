/*
 * Static logging entry points over the shared LogcatLogger; the static initializer also hands that
 * logger to Checks. Errors go through the logger's logError, while debug and info messages go
 * straight to the platform log under the logger's tag.
 */
package hook;

import android.util.Log;

import support.Checks;

public abstract class LogFacade {

    public static final LogcatLogger logger = LogcatLogger.INSTANCE;

    static {
        Checks.logger = logger;
    }

    public static void logException(Throwable throwable) {
        String message = Checks.decode(-6470378093036054059L);
        Checks.decode(-6470378058676315691L);
        Checks.decode(-6470378075856184875L);
        Checks.decode(-6470381782412961323L);
        Checks.decode(-6470381799592830507L);
        logger.logError(message, throwable);
    }

    public static final void logWithCause(String str, Throwable th) {
        Checks.decode(-6470377856812852779L);
        logger.logError(str, th);
    }

    public static final void logDebug(String str, Throwable th) {
        Checks.checkNotNullParameter(str, Checks.decode(-6470377822453114411L));
        Checks.decode(-6470367548891342379L);
        // Reads the logger's tag on each call, so a tag changed at runtime applies here as well.
        Log.d(logger.tag, str, th);
    }

    public static void logInfo(String str) {
        Checks.checkNotNullParameter(str, Checks.decode(-6470377805273245227L));
        Checks.decode(-6470367531711473195L);
        Log.i(logger.tag, str, null);
    }
}
