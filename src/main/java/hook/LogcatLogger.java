/*
 * Logger that sends errors to the platform error log and can show short toasts from any thread.
 */
package hook;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import handler.MainHandler;

import support.Checks;

public final class LogcatLogger extends Logger {
    public static final LogcatLogger INSTANCE = new LogcatLogger();

    public static void showToast(String message) {
        Checks.decode(-6470367643380622891L);
        ToastRunnable runnable = new ToastRunnable(Toast.LENGTH_SHORT, message);
        Checks.decode(-6470398472655873579L);
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        // On the main thread the toast is shown at once. Otherwise the runnable is posted to the
        // Handler held by MainHandler, and showToast returns before the toast appears.
        if (Checks.areEqual(myLooper, mainLooper)) {
            runnable.run();
        } else {
            ((Handler) MainHandler.lazyHandler.getValue()).post(runnable);
        }
    }

    @Override
    public final void logError(String message, Throwable throwable) {
        Checks.checkNotNullParameter(message, Checks.decode(-6470367583251080747L));
        Log.e(tag, message, throwable);
    }
}
