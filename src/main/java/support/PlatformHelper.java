/*
 * Picks the TypeNames instance at class load by instantiating a class whose name comes from a
 * decoded string. If loading, instantiation or the cast fails, it falls back to a plain TypeNames.
 */
package support;

public abstract class PlatformHelper {
    public static final TypeNames typeNames;

    static {
        Checks.decode(-6469739233830643243L);
        TypeNames helper;
        try {
            helper = (TypeNames) Class.forName(Checks.decode(-6469739397039400491L)).newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            helper = null;
        }
        if (helper == null) {
            helper = new TypeNames();
        }
        typeNames = helper;
    }
}
