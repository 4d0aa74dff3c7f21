/*
 * Exposes an int value; VersionedValue implements it with a final field.
 */
package support;

public interface Versioned {
    int getValue();
}
