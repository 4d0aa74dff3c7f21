package document;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

/**
 * A document of the storage access framework.
 */
public final class SafDocument {
    public static final int sdkInt = Build.VERSION.SDK_INT;
    public final Uri uri;

    public SafDocument(Context context, Uri uri) {
        this.uri = uri;
    }
}
