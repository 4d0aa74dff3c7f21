/*
 * Displays a toast when run, so it can be posted to the main thread.
 */
package hook;

import android.widget.Toast;

import support.Checks;

public final class ToastRunnable implements Runnable {
    public final int duration;
    public final String message;

    public ToastRunnable(int duration, String message) {
        this.duration = duration;
        this.message = message;
    }

    @Override
    public final void run() {
        Checks.checkNotNullParameter(message, Checks.decode(-6470367797999445547L));
        Toast toast = Toast.makeText(AppContext.getContext(), null, duration);
        String prefix = LogFacade.logger.prefix;
        // With prefix "App" and message "hi" the text is "App: hi"; with no prefix it is just
        // "hi".
        toast.setText(prefix != null ? prefix + ": " + message : message);
        toast.show();
    }
}
