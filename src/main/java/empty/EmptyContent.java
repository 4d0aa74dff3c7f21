package empty;

/**
 * The content of an emptied cache.
 */
public final class EmptyContent {
    /**
     * The only instance; put in CacheState.content when the cache is emptied.
     */
    public static final EmptyContent INSTANCE = new EmptyContent();
}
