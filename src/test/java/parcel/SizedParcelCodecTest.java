/*
 * Round-trips tagged fields through SizedParcelCodec on one Parcel. The writer opens fields 1, 2,
 * 5 and 12 with beginField and closes only the last with closeField. The reader asks for ids out
 * of the written set and gets the field's value, or the given default when the id is absent. A
 * null serializable also survives a round trip.
 */
package parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SizedParcelCodecTest {
    @Test
    public void readerFindsAskedFieldsAndSkipsTheOthers() {
        Parcel parcel = Parcel.obtain();
        SizedParcelCodec writer = new SizedParcelCodec(parcel);
        writer.beginField(1);
        parcel.writeInt(11);
        writer.beginField(2);
        parcel.writeInt(22);
        writer.beginField(5);
        parcel.writeParcelable(new Point(3, 4), 0);
        writer.beginField(12);
        parcel.writeInt(120);
        writer.closeField();

        // The reader starts from the beginning of the same parcel with a fresh codec.
        parcel.setDataPosition(0);
        SizedParcelCodec reader = new SizedParcelCodec(parcel);
        assertEquals(11, reader.readIntField(-1, 1));
        // Id 3 was never written; the default -1 comes back, field 2 is passed over, and field 5
        // is still found next.
        assertEquals(-1, reader.readIntField(-1, 3));
        // Point compares by x and y, so an equal but separate instance satisfies the check.
        assertEquals(new Point(3, 4), reader.readParcelableField(null, 5));
        assertEquals(120, reader.readIntField(-1, 12));
        parcel.recycle();
    }

    @Test
    public void nullObjectRoundTrips() {
        Parcel parcel = Parcel.obtain();
        // Writing null must read back as null, not as an empty object.
        new SizedParcelCodec(parcel).writeSerializable(null);
        parcel.setDataPosition(0);
        assertNull(new SizedParcelCodec(parcel).readSerializable());
        parcel.recycle();
    }
}
