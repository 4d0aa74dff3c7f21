package cache;

/**
 * The cached content and the time it was stored; EnvironmentProvider kinds 14 and up reset both.
 */
public final class CacheState {
    /**
     * Stored beside content; both are static, so there is one cache per process.
     */
    public static long timestamp;
    public static Object content;
}
