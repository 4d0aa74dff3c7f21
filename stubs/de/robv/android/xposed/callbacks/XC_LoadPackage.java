// Stand-in for the Xposed framework's XC_LoadPackage (the framework is not served by any
// registry): holds the parameter of the load-package callback.
package de.robv.android.xposed.callbacks;

public final class XC_LoadPackage {
    public static final class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
