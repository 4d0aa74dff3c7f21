/*
 * Turns a Function into a HookCallback whose return value becomes the hooked method's result.
 */
package hook;

import callback.HookCallback;

import de.robv.android.xposed.XC_MethodHook;

import functional.Function;

import support.Checks;

public final class HookCallbackAdapter implements HookCallback {

    public final Function callback;

    public HookCallbackAdapter(Function callback) {
        this.callback = callback;
    }

    @Override
    public final void handle(XC_MethodHook.MethodHookParam param) {
        Checks.checkNotNullParameter(callback, Checks.decode(-6470377659244357163L));
        Checks.checkNotNullParameter(param, Checks.decode(-6470377702194030123L));
        // Used in a before hook, setResult stops the original method from running. The returned
        // Object is handed back as-is, so it must fit the hooked return type.
        param.setResult(callback.apply(param));
    }
}
