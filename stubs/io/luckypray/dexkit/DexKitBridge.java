// Stand-in for DexKit's DexKitBridge (a native dex search library that no registry serves): it
// only opens the APK and is valid when the file is a readable APK holding a dex.
package io.luckypray.dexkit;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class DexKitBridge {
    private final boolean valid;

    public DexKitBridge(String apkPath) {
        boolean hasDex;
        try (ZipFile apk = new ZipFile(apkPath)) {
            hasDex = apk.getEntry("classes.dex") != null;
        } catch (IOException e) {
            hasDex = false;
        }
        this.valid = hasDex;
    }

    public boolean isValid() {
        return valid;
    }
}
