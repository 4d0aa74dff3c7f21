/*
 * Groups sixteen environment values behind one Supplier, selected by the integer kind given to the
 * constructor. Each public constant is one kind, and get switches on it to build the value. The
 * values cover a reflected AssetManager method, a main-thread Handler, the Runtime, package
 * version data, preference stores, cache files, timestamps and a text pattern. Kinds 14 and 15
 * instead reset CacheState and return the unit value. Several kinds read the Context from
 * AppContext, and kind 10 also needs AppContext.modulePath set.
 */
package hook;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.util.UnitValue;

import cache.CacheState;

import empty.EmptyContent;

import functional.Supplier;

import icu.nullptr.twifucker.UtilsKt;

import java.io.File;
import java.lang.reflect.Method;

import support.Checks;
import support.VersionedValue;

import text.TextPattern;

public final class EnvironmentProvider extends VersionedValue implements Supplier {
    public static final EnvironmentProvider ADD_ASSET_PATH = new EnvironmentProvider(0);
    public static final EnvironmentProvider MAIN_HANDLER = new EnvironmentProvider(1);
    public static final EnvironmentProvider RUNTIME = new EnvironmentProvider(2);
    public static final EnvironmentProvider LAST_UPDATE_TIME = new EnvironmentProvider(3);
    public static final EnvironmentProvider PREFERENCES = new EnvironmentProvider(4);
    public static final EnvironmentProvider VERSION_CODE = new EnvironmentProvider(5);
    public static final EnvironmentProvider VERSION_NAME = new EnvironmentProvider(6);
    public static final EnvironmentProvider DATA_DIR_FILE = new EnvironmentProvider(7);
    public static final EnvironmentProvider EXTERNAL_CACHE_FILE = new EnvironmentProvider(8);
    public static final EnvironmentProvider DATA_DIR_OTHER_FILE = new EnvironmentProvider(9);
    public static final EnvironmentProvider MODULE_LAST_MODIFIED = new EnvironmentProvider(10);
    public static final EnvironmentProvider NATIVE_PREFS = new EnvironmentProvider(11);
    public static final EnvironmentProvider PACKAGE_INFO = new EnvironmentProvider(12);
    public static final EnvironmentProvider PATTERN = new EnvironmentProvider(13);
    public static final EnvironmentProvider RESET_CACHE = new EnvironmentProvider(14);
    public static final EnvironmentProvider RESET_CACHE_DEFAULT = new EnvironmentProvider(15);
    /**
     * Selects the branch in get, getCacheFile and getUpdateTime. Values 0 to 14 have their own
     * case in get, and every other value, including 15, takes the reset default.
     */
    public final int kind;

    public EnvironmentProvider(int kind) {
        // The VersionedValue value is 0 for every kind, so getValue cannot tell instances apart;
        // only kind does.
        super(0);
        this.kind = kind;
    }

    @Override
    public Object get() {
        try {
            switch (kind) {
                case 0:
                    Method declaredMethod = AssetManager.class.getDeclaredMethod(Checks.decode(-6470374648472282667L), new Class[]{String.class});
                    // setAccessible lets AppContext.addAssetPath invoke the method even if it is
                    // not public.
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                case 1:
                    return new Handler(Looper.getMainLooper());
                case 2:
                    return Runtime.getRuntime();
                case 3:
                    return getUpdateTime();
                case 4:
                    // The preference file name is the package name plus a fixed suffix, opened
                    // with MODE_MULTI_PROCESS.
                    return AppContext.getContext().getSharedPreferences(AppContext.getContext().getPackageName() + Checks.decode(-6471442759594157611L), Context.MODE_MULTI_PROCESS);
                case 5:
                    // getLongVersionCode exists only from API 28 (P), so older devices use the int
                    // versionCode. The result is a Long in one case and an Integer in the other,
                    // and callers must accept both.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return Long.valueOf(UtilsKt.getPackageInfo().getLongVersionCode());
                    }
                    return Integer.valueOf(UtilsKt.getPackageInfo().versionCode);
                case 6:
                    return UtilsKt.getPackageInfo().versionName;
                case 7:
                    // Kinds 7, 8 and 9 all delegate to getCacheFile, which picks the path by the
                    // same kind.
                    return getCacheFile();
                case 8:
                    return getCacheFile();
                case 9:
                    return getCacheFile();
                case 10:
                    // Kind 10 shares getUpdateTime with kind 3 but takes its default branch, the
                    // module file's lastModified.
                    return getUpdateTime();
                case 11:
                    return UtilsKt.nativeLoadPrefs();
                case 12:
                    return AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
                case 13:
                    return new TextPattern(Checks.decode(-6471442536255858219L));
                case 14:
                    // Kinds 14 and 15 do the same thing: zero the timestamp, swap the cached
                    // content for the empty instance, and return the unit value.
                    CacheState.timestamp = 0L;
                    CacheState.content = EmptyContent.INSTANCE;
                    return UnitValue.INSTANCE;
                default:
                    CacheState.timestamp = 0L;
                    CacheState.content = EmptyContent.INSTANCE;
                    return UnitValue.INSTANCE;
            }
        } catch (Throwable throwable) {
            // Checked exceptions from reflection or package lookup, such as NoSuchMethodException
            // or NameNotFoundException, leave get unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Kind 7 and every kind other than 8 resolve a file under the data directory and differ only
     * in its name. Kind 8 builds its path as a string from the external cache directory.
     */
    public final File getCacheFile() {
        switch (kind) {
            case 7:
                return new File(UtilsKt.getDataDir(), Checks.decode(-6471442669399844395L));
            case 8:
                StringBuilder sb = new StringBuilder();
                File externalCacheDir = AppContext.getContext().getExternalCacheDir();
                return new File(sb.append(externalCacheDir != null ? externalCacheDir.getAbsolutePath() : null).append(Checks.decode(-6471442600680367659L)).toString());
            default:
                return new File(UtilsKt.getDataDir(), Checks.decode(-6471442703759582763L));
        }
    }

    public final Long getUpdateTime() {
        switch (kind) {
            case 3:
                // lastUpdateTime is a long field and is autoboxed to Long here.
                return UtilsKt.getPackageInfo().lastUpdateTime;
            default:
                // File.lastModified returns 0 when the module file is missing or cannot be read.
                return Long.valueOf(new File(AppContext.getModulePath()).lastModified());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
