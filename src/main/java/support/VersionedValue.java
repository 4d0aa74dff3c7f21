/*
 * Serializable base that holds a final int and renders itself as its class's first declared
 * interface name through TypeNames.
 */
package support;

import java.io.Serializable;

public abstract class VersionedValue implements Versioned, Serializable {
    public final int value;

    public VersionedValue(int version) {
        this.value = version;
    }

    @Override
    public final int getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        // Reading PlatformHelper.typeNames runs PlatformHelper's static initializer, and the
        // result is not otherwise used.
        PlatformHelper.typeNames.getClass();
        String interfaceName = TypeNames.getInterfaceName(this);
        Checks.checkNotNullExpressionValue(interfaceName, Checks.decode(-6469581780329571883L));
        return interfaceName;
    }
}
