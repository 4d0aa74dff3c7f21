/*
 * No-argument factory contract. EnvironmentProvider implements it and computes each value
 * according to its kind.
 */
package functional;

public interface Supplier {
    Object get();
}
