/*
 * Two-argument callback contract that returns an untyped Object, with no generics.
 */
package functional;

public interface BiFunction {
    Object apply(Object p1, Object p2);
}
