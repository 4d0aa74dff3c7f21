/*
 * Holds a process-wide Context and module path, and adds the module path as an asset path to an
 * app's Resources through the AssetManager method supplied by EnvironmentProvider kind 0.
 * getContext fills the context from the current application on its first call and, when
 * injectResources is set, adds the asset path at that moment. initResources does the same for a
 * Context the caller passes in. modulePath must be assigned before any asset path is added, since
 * getModulePath throws while it is null.
 */
package hook;

import android.app.AndroidAppHelper;
import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Method;

import lang.LazyValue;

import support.Checks;

public abstract class AppContext {
    public static String modulePath;
    public static Context context;
    public static boolean injectResources;

    public static final void initResources(Context context) {
        Checks.checkNotNullParameter(context, Checks.decode(-6470376654222009899L));
        Resources resources = context.getResources();
        Checks.checkNotNullExpressionValue(resources, Checks.decode(-6470376688581748267L));
        addAssetPath(resources);
    }

    /**
     * Holds the AssetManager Method built by EnvironmentProvider kind 0. addAssetPath invokes it
     * on the Resources' AssetManager with the module path as its only argument.
     */
    public static final LazyValue addAssetPathMethod = Checks.lazy(EnvironmentProvider.ADD_ASSET_PATH);

    public static final Context getContext() {
        Context currentApplication;
        // Only a null context triggers the lookup, so this path adds the asset path just when the
        // context is first filled.
        if (AppContext.context == null) {
            currentApplication = AndroidAppHelper.currentApplication();
            AppContext.context = currentApplication;
            if (AppContext.injectResources) {
                Checks.checkNotNull(currentApplication);
                Resources resources = currentApplication.getResources();
                Checks.checkNotNullExpressionValue(resources, Checks.decode(-6470374704306857515L));
                addAssetPath(resources);
            }
        }
        Context context = AppContext.context;
        Checks.checkNotNull(context);
        return context;
    }

    public static final void addAssetPath(Resources resources) {
        try {
            Checks.decode(-6470376765891159595L);
            ((Method) addAssetPathMethod.getValue()).invoke(resources.getAssets(), new Object[]{AppContext.getModulePath()});
        } catch (Throwable throwable) {
            // A failure to reach the method, or one thrown inside it, leaves here as the original
            // Throwable rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public static final String getModulePath() {
        String str = modulePath;
        if (str != null) {
            return str;
        }
        Checks.throwUninitializedPropertyAccessException(Checks.decode(-6470375610544956971L));
        throw null;
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without being declared. The
     * RuntimeException return type just lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
