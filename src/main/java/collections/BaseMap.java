package collections;

import java.util.HashMap;

/**
 * Map behind the codec caches.
 */
public class BaseMap extends HashMap {
}
