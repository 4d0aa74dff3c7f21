/*
 * Bridges the Xposed hook lifecycle to a HookedMember by forwarding each hooked call to the
 * member's before and after callbacks. The callbacks are read on every invocation, so assigning
 * them after the hook is installed still takes effect, and a null callback is skipped.
 */
package hook;

import callback.HookCallback;

import de.robv.android.xposed.XC_MethodHook;

import support.Checks;

public final class HookAdapter extends XC_MethodHook {
    public final HookedMember member;

    public HookAdapter(HookedMember member) {
        this.member = member;
    }

    public final void afterHookedMethod(XC_MethodHook.MethodHookParam param) {
        Checks.checkNotNullParameter(param, Checks.decode(-6470377375776515627L));
        HookCallback afterCallback = member.afterCallback;
        if (afterCallback != null) {
            afterCallback.handle(param);
        }
    }

    public final void beforeHookedMethod(XC_MethodHook.MethodHookParam param) {
        Checks.checkNotNullParameter(param, Checks.decode(-6470377350006711851L));
        HookCallback beforeCallback = member.beforeCallback;
        if (beforeCallback != null) {
            beforeCallback.handle(param);
        }
    }
}
