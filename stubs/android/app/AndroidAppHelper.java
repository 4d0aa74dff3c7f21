// Stand-in for the Xposed framework's android.app.AndroidAppHelper (the framework is not served
// by any registry): the Application running in this process.
package android.app;

public final class AndroidAppHelper {
    public static Application currentApplication() {
        return ActivityThread.currentApplication();
    }
}
