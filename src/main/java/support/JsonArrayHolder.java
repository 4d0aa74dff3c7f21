/*
 * Mutable holder for a JSONArray; toString gives the array's text, or "null" when it is unset.
 */
package support;

import java.io.Serializable;

import org.json.JSONArray;

public final class JsonArrayHolder implements Serializable {
    public JSONArray array;

    @Override
    public final String toString() {
        return String.valueOf(this.array);
    }
}
