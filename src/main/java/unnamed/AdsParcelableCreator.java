/*
 * Parcelable creator that rebuilds a zzajm from a parcel and makes typed zzajm arrays of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzajm;

public final class AdsParcelableCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new zzajm(parcel);
   }

   @Override
   public final Object[] newArray(int size) {
      return new zzajm[size];
   }
}
