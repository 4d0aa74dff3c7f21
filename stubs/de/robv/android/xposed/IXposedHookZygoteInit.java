// Stand-in for the Xposed framework's zygote-init callback (the framework is not served by any
// registry): called once when the module is loaded, with the module's path.
package de.robv.android.xposed;

public interface IXposedHookZygoteInit {
    void initZygote(StartupParam startupParam) throws Throwable;

    final class StartupParam {
        public String modulePath;
    }
}
