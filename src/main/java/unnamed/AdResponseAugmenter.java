/*
 * Copies a value from the stored request, read through request.zzb.zzb.zzb, into an inner builder.
 * It nests that inner builder in an outer builder taken from the given builder, then sets the
 * outer builder back on it.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaza;
import com.google.android.gms.internal.ads.zzazk;
import com.google.android.gms.internal.ads.zzbac;
import com.google.android.gms.internal.ads.zzbao;
import com.google.android.gms.internal.ads.zzfal;

public final class AdResponseAugmenter implements zzaza {
   public final zzfal request;

   @Override
   public final void zza(zzbao builder) {
      zzfal request = this.request;
      zzazk outerBuilder = builder.zzg().zzau();
      zzbac innerBuilder = builder.zzg().zza().zzau();
      // The inner builder must be filled before it is attached to the outer one, and the outer one
      // before zzh.
      innerBuilder.zza(request.zzb.zzb.zzb);
      outerBuilder.zzb(innerBuilder);
      builder.zzh(outerBuilder);
   }

   public AdResponseAugmenter(zzfal request) {
      super();
      this.request = request;
   }
}
