package parcel;

/**
 * Marks an object that ParcelCodec writes and reads through its generated helper class.
 */
public interface CodecObject {
}
