/*
 * Checks that each EnvironmentProvider value comes from the running Robolectric application, and
 * that LogFacade writes to logcat while LogcatLogger posts its toast to the main thread. Before
 * each test the static AppContext.context is cleared, so no context stored by another test is
 * reused. The NullTextToast shadow lets a toast be built before its text is known.
 */
package hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import app.util.Lazy;
import app.util.UnitValue;

import cache.CacheState;

import empty.EmptyContent;

import icu.nullptr.twifucker.UtilsKt;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import support.Checks;

import text.TextPattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EnvironmentTest.NullTextToast.class)
public class EnvironmentTest {
    /**
     * Android makes a toast with no text yet, as ToastRunnable asks; Robolectric's shadow would
     * throw on it.
     */
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Null text becomes the empty string before delegating; any other text passes through
            // unchanged.
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetApp() {
        AppContext.context = null;
    }

    /**
     * Builds a Lazy from the provider with Checks.lazy and forces it, returning whatever the
     * provider produced.
     */
    private static Object value(EnvironmentProvider provider) {
        return Checks.lazy(provider).getValue();
    }

    @Test
    public void environmentValuesComeFromTheApp() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // assertEquals compares boxed objects here, so the provider must yield a Long for this to
        // match.
        assertEquals(info.getLongVersionCode(), value(EnvironmentProvider.VERSION_CODE));
        assertEquals(info.versionName, value(EnvironmentProvider.VERSION_NAME));
        assertEquals(info.lastUpdateTime, value(EnvironmentProvider.LAST_UPDATE_TIME));
        assertEquals(app.getPackageName(), UtilsKt.getPackageInfo().packageName);

        ((SharedPreferences) value(EnvironmentProvider.PREFERENCES)).edit().putString("key", "set").commit();
        // The preferences file name is the package name plus a decoded suffix; reading back "set"
        // from that file shows the provider opened the same file.
        String name = app.getPackageName() + Checks.decode(-6471442759594157611L);
        assertEquals("set", app.getSharedPreferences(name, 0).getString("key", null));
        // assertSame requires the provider to hand back the very instance PreferenceManager
        // returns for the app, not an equal one.
        assertSame(PreferenceManager.getDefaultSharedPreferences(app), value(EnvironmentProvider.NATIVE_PREFS));
        // Both files must sit directly inside the app's data directory.
        assertEquals(app.getDataDir(), ((File) value(EnvironmentProvider.DATA_DIR_FILE)).getParentFile());
        assertEquals(app.getDataDir(), ((File) value(EnvironmentProvider.DATA_DIR_OTHER_FILE)).getParentFile());

        File module = new File(app.getCacheDir(), "module.apk");
        // createNewFile returns false if the file already exists, which fails the assertion; the
        // timestamp is in milliseconds.
        assertTrue(module.createNewFile() && module.setLastModified(1_700_000_000_000L));
        AppContext.modulePath = module.getPath();
        // MODULE_LAST_MODIFIED reads the file at AppContext.modulePath, so it returns the
        // timestamp that was just set.
        assertEquals(1_700_000_000_000L, value(EnvironmentProvider.MODULE_LAST_MODIFIED));

        // Non-default values make the reset visible: 5 must become 0 and "stale" must become
        // EmptyContent.INSTANCE.
        CacheState.timestamp = 5L;
        CacheState.content = "stale";
        // Forcing RESET_CACHE performs the reset and yields the unit singleton as its value.
        assertSame(UnitValue.INSTANCE, value(EnvironmentProvider.RESET_CACHE));
        assertEquals(0L, CacheState.timestamp);
        assertSame(EmptyContent.INSTANCE, CacheState.content);
        assertEquals(Checks.decode(-6471442536255858219L), ((TextPattern) value(EnvironmentProvider.PATTERN)).pattern.pattern());

        Lazy handler = Checks.lazy(EnvironmentProvider.MAIN_HANDLER);
        // Each direct get() builds a new handler, while the Lazy below keeps the first one it
        // made.
        assertNotSame(EnvironmentProvider.MAIN_HANDLER.get(), EnvironmentProvider.MAIN_HANDLER.get());
        assertSame(handler.getValue(), handler.getValue());
    }

    @Test
    public void logsReachLogcatAndToastsThePrefixedTextOnTheMainThread() throws Exception {
        LogFacade.logInfo("started");
        LogFacade.logException(new IOException("lost"));
        // Index 0 and 1 assume these two calls produced the first two entries for the tag, in call
        // order.
        ShadowLog.LogItem info = ShadowLog.getLogsForTag(LogFacade.logger.tag).get(0);
        ShadowLog.LogItem error = ShadowLog.getLogsForTag(LogFacade.logger.tag).get(1);
        assertEquals(Log.INFO, info.type);
        assertEquals("started", info.msg);
        assertEquals(Log.ERROR, error.type);
        assertEquals("lost", error.throwable.getMessage());

        // prefix is static, so the finally block restores null for later tests.
        LogFacade.logger.prefix = "Module";
        try {
            Thread worker = new Thread(() -> LogcatLogger.showToast("saved"));
            worker.start();
            worker.join();
            // After join the toast is still queued on the main looper rather than shown, so none
            // exists yet.
            assertNull(ShadowToast.getLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            // Idling the main looper runs the queued task, and the toast text is the prefix, a
            // colon and a space, then the message.
            assertEquals("Module: saved", ShadowToast.getTextOfLatestToast());
        } finally {
            LogFacade.logger.prefix = null;
        }
    }
}
