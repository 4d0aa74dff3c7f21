/*
 * Renders the first generic interface declared directly by an object's class as text, trimming a
 * fixed prefix when it is present.
 */
package support;

public final class TypeNames {
    static {
        Checks.decode(-6469739800766326315L);
    }

    public static String getInterfaceName(Versioned instance) {
        String name = instance.getClass().getGenericInterfaces()[0].toString();
        if (!name.startsWith(Checks.decode(-6469739611787765291L))) {
            return name;
        }
        // The check uses one decoded string, and the cut uses the length of another.
        return name.substring(Checks.decode(-6469739706277045803L).length());
    }
}
