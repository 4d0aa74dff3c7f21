// Stand-in for the Xposed framework's XposedBridge (the framework is not served by any registry).
// hookMethod records the callback; invokeHooked plays the framework's part when the hooked
// method is called: before callbacks, the original unless a result was set, after callbacks.
package de.robv.android.xposed;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XposedBridge {
    private static final Map<Member, List<XC_MethodHook>> hooks = new ConcurrentHashMap<>();

    public static XC_MethodHook.Unhook hookMethod(Member hookMethod, XC_MethodHook callback) {
        hooks.computeIfAbsent(hookMethod, member -> new CopyOnWriteArrayList<>()).add(callback);
        return callback.new Unhook();
    }

    /**
     * Calls the method as the hooked app would. A callback's throwable is logged and the call
     * goes on.
     */
    public static Object invokeHooked(Method method, Object thisObject, Object... args) throws Throwable {
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = method;
        param.thisObject = thisObject;
        param.args = args;
        List<XC_MethodHook> callbacks = hooks.getOrDefault(method, List.of());
        for (XC_MethodHook callback : callbacks) {
            try {
                callback.beforeHookedMethod(param);
            } catch (Throwable t) {
                // Unlike Xposed, which resets or restores the result after a failing callback,
                // this keeps whatever it set.
                Log.e("Xposed", "before callback of " + method + " failed", t);
            }
        }
        if (!param.returnEarly) {
            try {
                method.setAccessible(true);
                param.result = method.invoke(thisObject, args);
            } catch (InvocationTargetException e) {
                param.throwable = e.getCause();
            }
        }
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            try {
                callbacks.get(i).afterHookedMethod(param);
            } catch (Throwable t) {
                Log.e("Xposed", "after callback of " + method + " failed", t);
            }
        }
        if (param.throwable != null) {
            throw param.throwable;
        }
        return param.result;
    }
}
