package callback;

import de.robv.android.xposed.XC_MethodHook;

/**
 * One phase of a hooked call: before or after the original.
 */
public interface HookCallback {
    /**
     * param carries the hooked call's arguments and result for this phase.
     */
    void handle(XC_MethodHook.MethodHookParam param);
}
