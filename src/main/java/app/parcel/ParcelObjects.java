/*
 * Reads a strong binder from a parcel, wraps it as an object wrapper, then recycles the parcel.
 */
package app.parcel;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class ParcelObjects {
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // After this call the parcel is recycled, so the caller must not read it again.
        parcel.recycle();
        return wrapper;
    }
}
