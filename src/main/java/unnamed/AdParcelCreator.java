package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzanm;

/**
 * Parcelable.Creator that rebuilds zzanm instances from a Parcel.
 */
public final class AdParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new zzanm(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // The array has length size and every element is null.
        return new zzanm[size];
    }
}
