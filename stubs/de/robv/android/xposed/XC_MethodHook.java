// Stand-in for the Xposed framework's XC_MethodHook (the framework is not served by any
// registry): the callback run before and after a hooked method, its parameter and its handle.
package de.robv.android.xposed;

import java.lang.reflect.Member;

public abstract class XC_MethodHook {
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /**
     * One call of a hooked method. A result set before the original runs replaces that call.
     */
    public static final class MethodHookParam {
        public Member method;
        public Object thisObject;
        public Object[] args;
        Object result;
        Throwable throwable;
        boolean returnEarly;

        /**
         * Unlike Xposed, this stub has no getThrowable or setThrowable.
         */
        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
            this.throwable = null;
            this.returnEarly = true;
        }
    }

    /**
     * The handle of an installed hook.
     */
    public final class Unhook {
    }
}
