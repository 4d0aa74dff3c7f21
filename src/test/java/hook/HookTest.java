/*
 * Exercises hook registration through HookUtils and XposedBridge.invokeHooked, HookEntry's start
 * sequence, the rule that the dex bridge is opened only once, and AppContext's lookups. Before
 * each test the shared static context, module path and dex bridge are cleared.
 */
package hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.util.HookUtils;
import app.util.SafeException;

import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import icu.nullptr.twifucker.hook.HookEntry;

import io.luckypray.dexkit.DexKitBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HookTest {
    public static class Greeter {
        public String greet(String name) {
            return "hi " + name;
        }
    }

    @Before
    public void forgetApp() {
        AppContext.context = null;
        AppContext.modulePath = null;
        HookEntry.dexKitBridge = null;
    }

    @Test
    public void registeredCallbacksRunBeforeAndReplaceTheResult() throws Throwable {
        List<String> calls = new ArrayList<>();
        Method greet = Greeter.class.getMethod("greet", String.class);
        // The registration callback fills in the member's before and after callbacks and returns
        // null.
        HookUtils.registerMethod(greet, member -> {
            ((HookedMember) member).beforeCallback = param -> calls.add("before " + param.args[0]);
            ((HookedMember) member).afterCallback = new HookCallbackAdapter(param -> {
                // The before callback sets no result, so the original runs and this sees its
                // return value "hi bob"; "replaced" then becomes the call's result.
                calls.add("after " + ((XC_MethodHook.MethodHookParam) param).getResult());
                return "replaced";
            });
            return null;
        });

        // Trace: the before callback records "before bob", greet returns "hi bob", and the after
        // callback records it and swaps in "replaced".
        assertEquals("replaced", XposedBridge.invokeHooked(greet, new Greeter(), "bob"));
        assertEquals(List.of("before bob", "after hi bob"), calls);
    }

    @Test
    public void entrySetsModulePathAndOpensTheBridgeAfterOnCreate() throws Throwable {
        HookEntry entry = new HookEntry();
        IXposedHookZygoteInit.StartupParam startup = new IXposedHookZygoteInit.StartupParam();
        startup.modulePath = "/data/app/module.apk";
        entry.initZygote(startup);
        // The load-package parameter is left empty, so packageName and classLoader are null.
        entry.handleLoadPackage(new XC_LoadPackage.LoadPackageParam());
        XposedBridge.invokeHooked(Application.class.getMethod("onCreate"), RuntimeEnvironment.getApplication());

        // initZygote stored the startup module path, and later calls did not change it.
        assertEquals("/data/app/module.apk", AppContext.getModulePath());
        // The after-callback tried to open the bridge; the library it loads has a hidden name.
        assertTrue(ShadowLog.getLogsForTag("Xposed").stream().anyMatch(log -> log.throwable instanceof UnsatisfiedLinkError));
        // The failed open left the field null, and invokeHooked's logging let onCreate finish.
        assertNull(HookEntry.dexKitBridge);
    }

    @Test
    public void bridgeIsOpenedOnce() {
        // The path does not exist, so this bridge is invalid, yet initHookBridge must keep it
        // rather than open another.
        DexKitBridge bridge = new DexKitBridge("missing.apk");
        HookEntry.dexKitBridge = bridge;
        HookUtils.initHookBridge();
        assertSame(bridge, HookEntry.dexKitBridge);
    }

    @Test
    public void contextIsTheRunningAppAndAnUnsetModulePathThrows() {
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getContext());
        // @Before left modulePath null, so the getter throws SafeException instead of returning
        // null.
        assertThrows(SafeException.class, AppContext::getModulePath);
    }
}
