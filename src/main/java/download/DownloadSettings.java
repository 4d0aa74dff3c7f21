package download;

import android.os.Build;

public final class DownloadSettings {
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
