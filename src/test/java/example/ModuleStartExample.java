/*
 * Runs the module's start sequence under Robolectric in the order the Xposed framework would,
 * printing each step. The entry class named in assets/xposed_init is instantiated, then given
 * initZygote with a module path, then handleLoadPackage with the app's package name and class
 * loader. Application.onCreate is then called through XposedBridge.invokeHooked so that any hooks
 * registered by then run. Callback failures are not thrown; invokeHooked logs them under the
 * "Xposed" tag, so the final loop prints them along with whether HookEntry's dex bridge ended up
 * open.
 */
package example;

import android.app.Application;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import hook.AppContext;

import icu.nullptr.twifucker.hook.HookEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the module as the Xposed framework would, under Robolectric, and prints each step:
 * mvn test -Dtest=ModuleStartExample
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleStartExample {
    @Test
    public void start() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        String entryName;
        try (BufferedReader init = new BufferedReader(new InputStreamReader(app.getAssets().open("xposed_init")))) {
            // Only the first line of the asset is used, with surrounding whitespace trimmed; an
            // empty asset gives null from readLine and fails here.
            entryName = init.readLine().trim();
        }
        System.out.println("assets/xposed_init names " + entryName);
        // The class needs a no-argument constructor, and it must implement both hook interfaces or
        // the casts below throw ClassCastException.
        Object module = Class.forName(entryName).getDeclaredConstructor().newInstance();

        File moduleApk = new File(app.getCacheDir(), "module.apk");
        // Makes the path an existing but empty file; the false returned when it already exists is
        // ignored.
        moduleApk.createNewFile();
        IXposedHookZygoteInit.StartupParam startup = new IXposedHookZygoteInit.StartupParam();
        startup.modulePath = moduleApk.getPath();
        ((IXposedHookZygoteInit) module).initZygote(startup);
        System.out.println("initZygote: module path is " + AppContext.getModulePath());

        XC_LoadPackage.LoadPackageParam loaded = new XC_LoadPackage.LoadPackageParam();
        loaded.packageName = app.getPackageName();
        loaded.classLoader = app.getClassLoader();
        ((IXposedHookLoadPackage) module).handleLoadPackage(loaded);
        System.out.println("handleLoadPackage(" + loaded.packageName + ") returned");

        // This has to come after handleLoadPackage, because invokeHooked looks up the registered
        // callbacks at call time.
        XposedBridge.invokeHooked(Application.class.getMethod("onCreate"), app);
        System.out.println("Application.onCreate called through the framework; it logged:");
        // A callback's throwable never reaches this test, so these log entries are the only record
        // of a failed hook step.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Xposed")) {
            System.out.println("  " + log.msg + ": " + log.throwable);
        }
        System.out.println("dex bridge: " + (HookEntry.dexKitBridge != null ? "open" : "not open"));
    }
}
