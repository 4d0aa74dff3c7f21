package download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import app.util.HookUtils;

import functional.Supplier;

import handler.MainHandler;

import hook.AppContext;
import hook.LogFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import support.Checks;

/**
 * Downloads url into the app's cache dir as id plus the URL path's extension, then places it:
 * destination 0 in the public Downloads folder, any other value in the document tree the app
 * holds a persisted permission for. On the main thread it then dismisses the dialog and, when
 * all went well, calls downloaded.
 */
public final class DownloadTask implements Runnable {
    public final String url;
    public final long id;
    public final int destination;
    public final Context context;
    public final Supplier downloaded;
    public final ProgressDialog dialog;

    public DownloadTask(String url, long id, int destination, Context context, Supplier downloaded, ProgressDialog dialog) {
        this.url = url;
        this.id = id;
        this.destination = destination;
        this.context = context;
        this.downloaded = downloaded;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        boolean saved = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                String path = connection.getURL().getPath();
                // getPath leaves out the query, so "clip.mp4?size=large" gives the name
                // "clip.mp4".
                String name = path.substring(path.lastIndexOf('/') + 1);
                int dot = name.lastIndexOf('.');
                // Example: id 7 and "clip.mp4" give "7.mp4"; a name with no dot gives just "7".
                String filename = id + (dot >= 0 ? name.substring(dot) : "");
                File file = new File(AppContext.getContext().getCacheDir(), filename);
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    Checks.copy(in, out);
                }
                if (destination == 0) {
                    HookUtils.copyCacheToDownloads(filename);
                } else {
                    // Uses the first persisted grant; with none, get(0) throws and the download
                    // ends as a logged failure.
                    String tree = context.getContentResolver().getPersistedUriPermissions().get(0).getUri().toString();
                    HookUtils.saveToDocumentTree(context, filename, tree, connection.getContentType());
                }
                saved = true;
            } finally {
                // Runs even when copying or placing fails, so the connection is always released.
                connection.disconnect();
            }
        } catch (Exception e) {
            LogFacade.logException(e);
        }
        // A final copy of saved, which the lambda below cannot capture since it is reassigned.
        boolean done = saved;
        ((Handler) MainHandler.lazyHandler.getValue()).post(() -> {
            dialog.dismiss();
            if (done) {
                downloaded.get();
            }
        });
    }
}
