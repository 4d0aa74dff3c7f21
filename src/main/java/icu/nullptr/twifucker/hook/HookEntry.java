package icu.nullptr.twifucker.hook;

import android.app.Application;

import app.util.HookUtils;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import hook.AppContext;
import hook.HookedMember;

import io.luckypray.dexkit.DexKitBridge;

/**
 * The module's entry class, named in assets/xposed_init: keeps the module path and opens the dex
 * bridge once the app has been created.
 */
public final class HookEntry implements IXposedHookZygoteInit, IXposedHookLoadPackage {
    public static DexKitBridge dexKitBridge;

    @Override
    public void initZygote(IXposedHookZygoteInit.StartupParam startupParam) {
        // Zygote init runs before any package loads, so modulePath is set before
        // handleLoadPackage.
        AppContext.modulePath = startupParam.modulePath;
    }

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam loadPackageParam) throws NoSuchMethodException {
        // Runs for every loaded package; the bridge opens after Application.onCreate, once the app
        // exists.
        HookUtils.registerMethod(Application.class.getDeclaredMethod("onCreate"), member -> {
            ((HookedMember) member).afterCallback = param -> HookUtils.initHookBridge();
            return null;
        });
    }
}
