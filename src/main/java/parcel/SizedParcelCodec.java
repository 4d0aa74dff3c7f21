/*
 * Parcel codec whose fields are laid out as a size int, a key int and the value, with the size
 * covering all three. When writing, beginField opens each field and back-fills the previous
 * field's size, and closeField patches the last one. When reading, isFieldPresent scans headers
 * forward from position, so keys must be written and requested in ascending order.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import collections.CacheMap;

import support.Checks;

public final class SizedParcelCodec extends ParcelCodec {
    public final Parcel parcel;
    /**
     * Maps each written key to the start of its header, for back-filling its size.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * Read cursor pointing at the start of the next unread header.
     */
    public int position;
    public final String prefix;
    /**
     * Key of the header read most recently; it stays -1 until a header is read.
     */
    public int sectionKey;
    public int openFieldKey;
    public final int startPos;
    public final int limit;

    static {
        Checks.decode(-6469720477708461611L);
    }

    public SizedParcelCodec(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), Checks.decode(-6469720460528592427L), new CacheMap(), new CacheMap(), new CacheMap());
    }

    public SizedParcelCodec(Parcel parcel, int startPos, int limit, String prefix, CacheMap readerCache, CacheMap writerCache, CacheMap classCache) {
        super(readerCache, writerCache, classCache);
        this.sectionKey = -1;
        this.openFieldKey = -1;
        this.parcel = parcel;
        this.startPos = startPos;
        this.limit = limit;
        this.position = startPos;
        this.prefix = prefix;
    }

    @Override
    public final SizedParcelCodec createCodec() {
        Parcel parcel = this.parcel;
        // The child reads up to this codec's next header, or up to the full limit when nothing has
        // been scanned yet.
        return new SizedParcelCodec(parcel, parcel.dataPosition(), this.position == this.startPos ? this.limit : this.position, this.prefix + Checks.decode(-6469720464823559723L), this.readerCache, this.writerCache, this.classCache);
    }

    @Override
    public final void beginField(int key) {
        if (this.openFieldKey >= 0) {
            // If the header starts at 100 and the data position is 120, the size written is 20.
            int fieldStart = this.offsets.get(this.openFieldKey);
            int pos = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);
            this.parcel.writeInt(pos - fieldStart);
            this.parcel.setDataPosition(pos);
        }
        this.openFieldKey = key;
        this.offsets.put(key, this.parcel.dataPosition());
        // Size placeholder, patched later by the next beginField or by closeField.
        this.parcel.writeInt(0);
        this.parcel.writeInt(key);
    }

    // Walks the length-prefixed fields until the requested id is reached or passed.
    @Override
    public final boolean isFieldPresent(int key) {
        while (this.position < this.limit && this.sectionKey != key) {
            if (this.sectionKey > key) {
                return false;
            }
            this.parcel.setDataPosition(this.position);
            int sectionSize = this.parcel.readInt();
            this.sectionKey = this.parcel.readInt();
            // With position 40 and size 16, the cursor moves to 56, and scanning stops once it
            // reaches limit.
            this.position += sectionSize;
        }
        return this.sectionKey == key;
    }

    // Writes the size of the last opened field into its header.
    final void closeField() {
        if (this.openFieldKey >= 0) {
            int firstPosition = this.offsets.get(this.openFieldKey);
            int endPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(firstPosition);
            this.parcel.writeInt(endPosition - firstPosition);
            this.parcel.setDataPosition(endPosition);
        }
    }
}
