// Stand-in for the Xposed framework's load-package callback (the framework is not served by any
// registry): called when an app's package is loaded into the process.
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

public interface IXposedHookLoadPackage {
    void handleLoadPackage(XC_LoadPackage.LoadPackageParam loadPackageParam) throws Throwable;
}
