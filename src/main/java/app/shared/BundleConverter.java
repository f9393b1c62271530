package app.shared;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Stores a Bundle in a BLOB column as its Parcel bytes. Parcel bytes are only meant to be read
 * back on the same device, which is all this local table needs.
 */
public class BundleConverter {
    public byte[] toBytes(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public Bundle toBundle(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return parcel.readBundle(getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
