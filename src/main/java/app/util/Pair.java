/*
 * Immutable two-element holder with value equality: both elements are compared through
 * Support.areEqual, and the hash code combines both.
 */
package app.util;

import java.io.Serializable;

import support.Support;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Pair)) {
            return false;
        }
        Pair other = (Pair) object;
        if (Support.areEqual(this.first, other.first) && Support.areEqual(this.second, other.second)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Null elements hash as 0; for example, element hashes 2 and 5 give 2 * 31 + 5 = 67.
        int result = (this.first == null ? 0 : this.first.hashCode()) * 31;
        return result + (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public final String toString() {
        return "(" + this.first + Support.decode(-6469751019220903467L) + this.second + ")";
    }
}
