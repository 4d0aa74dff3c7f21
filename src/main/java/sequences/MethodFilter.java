package sequences;

import functional.Function;

import java.lang.reflect.Method;

/**
 * Keeps the methods written in the source: drops the synthetic ones the compiler makes, such as
 * lambda bodies and bridge methods.
 */
public final class MethodFilter implements Function {
    public static final MethodFilter INSTANCE = new MethodFilter();

    @Override
    public Object apply(Object method) {
        // Returns a Boolean, since MethodSequence casts the result to one.
        return !((Method) method).isSynthetic();
    }
}
