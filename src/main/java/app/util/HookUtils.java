/*
 * Static helpers for the hook code. They register a hook on a reflected method and run a download
 * on a background thread behind a progress dialog. They copy a cached file either into a public
 * Downloads subfolder or into a storage-access tree, and build matcher builders over a class's
 * fields or methods. They also open the native DexKit bridge over the host APK once per process.
 * Both copy helpers read the source from the app context's cache directory by the given filename,
 * so the file must already be there.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import icu.nullptr.twifucker.R;
import icu.nullptr.twifucker.hook.HookEntry;

import io.luckypray.dexkit.DexKitBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import collections.CollectionUtils;
import collections.ListUtils;

import download.DownloadTask;

import functional.Function;
import functional.Supplier;

import hook.AppContext;
import hook.HookedMember;
import hook.LogFacade;

import match.MatcherBuilder;
import match.MethodMatcherBuilder;

import sequences.MethodFilter;
import sequences.MethodSequence;
import sequences.MethodSequences;
import sequences.Sequence;

import support.Support;

public final class HookUtils {

    /**
     * Shared instance; Lazy also uses it as its marker for a value not yet computed.
     */
    public static final HookUtils INSTANCE = new HookUtils();

    /**
     * Wraps the method in a HookedMember and lets the callback configure it before the hook is
     * installed, so whatever the callback sets is in place before the hook becomes active.
     */
    public static void registerMethod(Method method, Function callback) {
        Support.checkNotNullParameter(method, Support.decode(-6470376808840832555L));
        Support.decode(-6470376838905603627L);
        HookedMember member = new HookedMember(method);
        callback.apply(member);
        HookedMember.hook(member);
    }

    /**
     * The dialog cannot be cancelled by the user, and nothing in this method dismisses it. It is
     * passed to DownloadTask together with the URL, id, destination and supplier, and the task
     * runs on a new thread.
     */
    public static final void startDownload(Context context, long id, int destination, String downloadUrl, Supplier downloaded) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(R.string.downloading);
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new DownloadTask(downloadUrl, id, destination, context, downloaded, dialog)).start();
    }

    /**
     * Copies cacheDir/filename into a subfolder of the public Downloads directory and returns the
     * copy's absolute path. An existing file of that name is overwritten. A missing source throws
     * FileNotFoundException before the output file is opened.
     */
    public static String copyCacheToDownloads(String filename) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Support.decode(-6471530282437715499L));

        // The result of mkdirs is not checked; if the folder still does not exist, opening the
        // output stream throws FileNotFoundException.
        if (!dir.exists()) dir.mkdirs();

        File out = new File(dir, filename);
        File in = new File(AppContext.getContext().getCacheDir(), filename);

        try (FileInputStream fis = new FileInputStream(in);
             FileOutputStream fos = new FileOutputStream(out)) {
            Support.copy(fis, fos);
        }

        String result = out.getAbsolutePath();
        Support.checkNotNullExpressionValue(result, Support.decode(-6471530325387388459L));
        return result;
    }

    /**
     * Writes cacheDir/filename as a new document under the place named by path, which must be a
     * tree URI or a document URI within a tree. A document URI uses its own document ID as the
     * parent; a plain tree URI uses the tree's root ID, so the file lands at the top of the
     * granted folder.
     */
    public static void saveToDocumentTree(final Context context, final String filename, final String path, final String mimeType) throws IOException, IllegalAccessException, InvocationTargetException {
        Uri target = Uri.parse(path);
        String treeDocumentId = DocumentsContract.getTreeDocumentId(target);

        boolean isDocumentUri = DocumentsContract.isDocumentUri(context, target);
        String documentId = isDocumentUri ? DocumentsContract.getDocumentId(target) : treeDocumentId;

        Uri parentUri = DocumentsContract.buildDocumentUriUsingTree(target, documentId);

        // A failure to create the document is thrown to the caller, which then reports no save.
        ContentResolver contentResolver = context.getContentResolver();
        Uri outputUri = DocumentsContract.createDocument(contentResolver, parentUri, mimeType, filename);

        // createDocument returns null when the provider made no document; then nothing is written
        // and no error is raised.
        if (outputUri != null) {
            OutputStream stream = contentResolver.openOutputStream(outputUri);
            // openOutputStream may return null, in which case nothing is written. The
            // try-with-resources blocks close both streams.
            if (stream != null) {
                try (stream) {
                    File src = new File(AppContext.getContext().getCacheDir(), filename);
                    try (FileInputStream fis = new FileInputStream(src)) {
                        Support.decode(-6471530265257846315L);
                        Support.copy(fis, stream);
                    }
                }
            }
        }
    }

    /**
     * Only fields declared by the class itself are included, not inherited ones; they are wrapped
     * in a sequence for MatcherBuilder to filter.
     */
    public static MatcherBuilder describeFields(Class clazz) {
        Support.decode(-6470389590663505451L);
        Field[] fields = clazz.getDeclaredFields();
        Support.checkNotNullExpressionValue(fields, Support.decode(-6470389616433309227L));
        Sequence seq = CollectionUtils.toSequence(fields);
        return new MatcherBuilder(seq);
    }

    /**
     * Collects the class's declared methods that pass MethodFilter, plus the declared methods of
     * the interfaces it directly implements. Interface methods are added without that filter, and
     * superinterfaces of those interfaces are not visited. The builder's type is set to the class.
     */
    public static MethodMatcherBuilder describeClass(Class clazz) {
        Support.checkNotNullParameter(clazz, Support.decode(-6470391437499442731L));

        MethodFilter filter = MethodFilter.INSTANCE;
        Method[] declaredMethods = clazz.getDeclaredMethods();
        Support.checkNotNullExpressionValue(declaredMethods, Support.decode(-6470391463269246507L));
        MethodSequence declared = MethodSequences.filter(filter, CollectionUtils.toSequence(declaredMethods));

        Class[] interfaces = clazz.getInterfaces();
        Support.checkNotNullExpressionValue(interfaces, Support.decode(-6470391557758527019L));

        ArrayList interfaceMethods = new ArrayList();

        for (Class cls : interfaces) {
            Method[] methods = cls.getDeclaredMethods();
            Support.checkNotNullExpressionValue(methods, Support.decode(-6470391630772971051L));
            ListUtils.addAll(interfaceMethods, CollectionUtils.toSequence(methods));
        }

        MethodSequence withInterfaces = MethodSequences.withInterfaces(declared, interfaceMethods);

        MethodMatcherBuilder builder = new MethodMatcherBuilder(withInterfaces);
        builder.type = clazz;
        return builder;
    }

    /**
     * Returns at once when a bridge is already cached. Otherwise it loads the native library and
     * opens a bridge over the installed APK; only a valid bridge is stored and logged with its
     * setup time. An invalid one leaves the field null, so the next call tries again.
     */
    public static void initHookBridge() {
        if (HookEntry.dexKitBridge != null) return;

        // Start time for the elapsed milliseconds logged on success.
        long time = System.currentTimeMillis();
        System.loadLibrary(Support.decode(-6471490545400292907L));

        String apkPath = AppContext.getContext().getApplicationInfo().sourceDir;
        Support.checkNotNullExpressionValue(apkPath, Support.decode(-6471490575465063979L));

        Support.decode(-6470265290014991915L);

        DexKitBridge dexKitBridge = new DexKitBridge(apkPath);

        if (!dexKitBridge.isValid()) {
            dexKitBridge = null;
        }

        if (dexKitBridge != null) {
            Support.decode(-6471490313472058923L);
            HookEntry.dexKitBridge = dexKitBridge;
            LogFacade.logInfo(Support.decode(-6471490734378853931L) + (System.currentTimeMillis() - time) + Support.decode(-6471490811688265259L));
        }
    }

}
