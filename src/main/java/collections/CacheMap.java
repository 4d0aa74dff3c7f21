package collections;

/**
 * One codec cache, shared by a codec and the nested codecs it creates.
 */
public final class CacheMap extends BaseMap {
}
