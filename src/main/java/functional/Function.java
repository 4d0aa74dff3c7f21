/*
 * Single-argument callback contract. HookCallbackAdapter applies it to a hook parameter.
 */
package functional;

public interface Function {
    Object apply(Object param);
}
