/*
 * Pairs a method or constructor with optional before and after callbacks. hook installs them
 * through XposedBridge by wrapping the member in a HookAdapter. The callback fields are mutable
 * and are read at call time. The returned Unhook handle removes the hook.
 */
package hook;

import callback.HookCallback;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;

import support.Checks;

public final class HookedMember {
    public final Executable executable;
    public HookCallback beforeCallback;
    public HookCallback afterCallback;

    public HookedMember(Method method) {
        this.executable = method;
    }

    public HookedMember(Constructor constructor) {
        this.executable = constructor;
    }

    public static final XC_MethodHook.Unhook hook(HookedMember member) {
        HookAdapter hookAdapter = new HookAdapter(member);
        // Each call creates a new adapter, so hooking the same member twice runs its callbacks
        // twice per invocation.
        XC_MethodHook.Unhook unhook = XposedBridge.hookMethod(member.executable, hookAdapter);
        Checks.checkNotNullExpressionValue(unhook, Checks.decode(-6470377440201025067L));
        return unhook;
    }
}
