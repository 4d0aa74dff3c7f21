/*
 * Tests the media download path under Robolectric against a loopback HTTP server and a small
 * documents provider. The server answers every /media/ request with the same bytes as video/mp4,
 * and TreeProvider turns each created document into a file in a temp folder. Two tests start
 * downloads through HookUtils.startDownload, pump the main looper until the callback runs or the
 * dialog closes, then read the saved files; the third calls saveToDocumentTree and
 * copyCacheToDownloads directly.
 */
package app.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;

import com.sun.net.httpserver.HttpServer;

import hook.AppContext;

import icu.nullptr.twifucker.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.Checks;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final byte[] MEDIA = "media bytes".getBytes(UTF_8);
    /**
     * Tree URI of document root under the provider's authority test.tree; granted and passed as
     * the destination tree.
     */
    private static final Uri TREE = DocumentsContract.buildTreeDocumentUri("test.tree", "root");

    /**
     * Stands in for the system's storage provider: one folder, root, holding files by name.
     */
    public static class TreeProvider extends DocumentsProvider {
        /**
         * Static, since Robolectric makes the provider instance: tests reach its root, refusal
         * switch and last MIME type through the class.
         */
        static File root;
        static boolean refuse;
        static String mimeType;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String createDocument(String parentId, String mimeType, String displayName) throws FileNotFoundException {
            if (refuse) {
                throw new FileNotFoundException("refused");
            }
            // Records the caller's MIME type and returns the display name as the document id, so
            // openDocument then opens root/displayName.
            TreeProvider.mimeType = mimeType;
            return displayName;
        }

        @Override
        public boolean isChildDocument(String parentId, String documentId) {
            // Calls on the tree URI are checked against this, so any document under root counts as
            // inside the granted tree.
            return parentId.equals("root");
        }

        @Override
        public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(root, documentId), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            return null;
        }

        @Override
        public Cursor queryDocument(String documentId, String[] projection) {
            return null;
        }

        @Override
        public Cursor queryChildDocuments(String parentId, String[] projection, String sortOrder) {
            return null;
        }
    }

    private HttpServer server;
    private String media;

    @Before
    public void serveMediaAndTree() throws IOException {
        // Clears the static context an earlier test may have left, as Robolectric makes a new
        // application for each test.
        AppContext.context = null;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A prefix context: every path under /media/ gets the same reply, while any other path
        // gets the server's 404.
        server.createContext("/media/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, MEDIA.length);
            exchange.getResponseBody().write(MEDIA);
            exchange.close();
        });
        server.start();
        media = "http://127.0.0.1:" + server.getAddress().getPort() + "/media/";

        ProviderInfo info = new ProviderInfo();
        info.authority = "test.tree";
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(TreeProvider.class).create(info);
        TreeProvider.root = Files.createTempDirectory("tree").toFile();
        TreeProvider.refuse = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 500 times, 10 ms apart, about 5 s, idling the main looper each round so
     * DownloadTask's posted dismiss and callback run; on timeout it returns quietly and the
     * assertions fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static File downloads(String name) {
        // The file name inside a Downloads subfolder whose name is the string Checks.decode
        // returns for this id.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Checks.decode(-6471530282437715499L));
        return new File(folder, name);
    }

    /**
     * Whether this process still holds a descriptor open on the file, as /proc lists them.
     */
    private static boolean isOpen(File file) throws IOException {
        // Resolved so it compares equal to the absolute targets of the fd links; a missing file
        // throws here.
        Path path = file.toPath().toRealPath();
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    // A descriptor closed between listing and reading throws, and the empty catch
                    // skips it.
                    if (Files.readSymbolicLink(descriptor).equals(path)) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return false;
    }

    @Test
    public void downloadShowsProgressSavesToDownloadsAndReportsOnlySuccess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean downloaded = new AtomicBoolean();
        // The path is /media/clip.mp4, since getPath drops the query, so the extension is .mp4 and
        // id 7 gives 7.mp4; destination 0 sends it to Downloads.
        HookUtils.startDownload(activity, 7L, 0, media + "clip.mp4?size=large", () -> downloaded.getAndSet(true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.downloading), shadowOf(dialog).getTitle().toString());
        await(downloaded::get);
        assertFalse(dialog.isShowing());
        assertEquals("media bytes", Files.readString(downloads("7.mp4").toPath()));

        downloaded.set(false);
        HookUtils.startDownload(activity, 8L, 0, media.replace("/media/", "/missing.mp4"), () -> downloaded.getAndSet(true));
        Dialog failed = ShadowDialog.getLatestDialog();
        await(() -> !failed.isShowing());
        assertFalse(failed.isShowing());
        assertFalse(downloaded.get());
        assertFalse(downloads("8.mp4").exists());
    }

    @Test
    public void downloadToTheGrantedTree() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // DownloadTask takes the first persisted permission as its tree, so granting TREE here
        // makes it the target.
        activity.getContentResolver().takePersistableUriPermission(TREE, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        AtomicBoolean downloaded = new AtomicBoolean();
        HookUtils.startDownload(activity, 9L, 1, media + "photo.jpg", () -> downloaded.getAndSet(true));
        await(downloaded::get);
        assertEquals("media bytes", Files.readString(new File(TreeProvider.root, "9.jpg").toPath()));
        // The MIME type comes from the response's Content-Type, not the .jpg name, so it is
        // video/mp4.
        assertEquals("video/mp4", TreeProvider.mimeType);
        assertTrue(downloaded.get());
    }

    @Test
    public void treeFailsWhenTheProviderRefusesDownloadsAreOverwrittenAndFilesAreClosed() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.writeString(cached.toPath(), "new");
        HookUtils.saveToDocumentTree(RuntimeEnvironment.getApplication(), "note.txt", TREE.toString(), "text/plain");
        assertEquals("new", Files.readString(new File(TreeProvider.root, "note.txt").toPath()));
        assertFalse(isOpen(cached));

        new File(TreeProvider.root, "note.txt").delete();
        TreeProvider.refuse = true;
        // The provider's FileNotFoundException reaches the caller, and root stays empty.
        assertThrows(FileNotFoundException.class, () -> HookUtils.saveToDocumentTree(RuntimeEnvironment.getApplication(), "note.txt", TREE.toString(), "text/plain"));
        assertEquals(0, TreeProvider.root.list().length);

        downloads("note.txt").getParentFile().mkdirs();
        // Overwriting without truncation would leave "newer and longer": new replaces only the
        // first 3 of 16 characters.
        Files.writeString(downloads("note.txt").toPath(), "older and longer");
        // It returns the absolute path of the copy in Downloads.
        assertEquals(downloads("note.txt").getAbsolutePath(), HookUtils.copyCacheToDownloads("note.txt"));
        assertEquals("new", Files.readString(downloads("note.txt").toPath()));
        assertFalse(isOpen(cached));
        // Neither the cached source nor the copy may stay open.
        assertFalse(isOpen(downloads("note.txt")));
    }
}
