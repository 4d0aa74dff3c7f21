/*
 * Wraps method sequences in MethodSequence: filter keeps only the methods the filter accepts and
 * appends nothing, while withInterfaces keeps every declared method and appends the interface
 * methods.
 */
package sequences;

import java.util.ArrayList;
import java.util.Collections;

public final class MethodSequences {
    public static MethodSequence filter(MethodFilter filter, Sequence methods) {
        return new MethodSequence(methods, filter, Collections.emptyList());
    }

    /**
     * The declared methods, then the interface methods.
     */
    public static MethodSequence withInterfaces(MethodSequence declared, ArrayList interfaceMethods) {
        return new MethodSequence(declared, null, interfaceMethods);
    }
}
