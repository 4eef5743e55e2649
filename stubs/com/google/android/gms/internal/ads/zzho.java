// Stand-in for a Google Mobile Ads internal type, with only what the classes in package unnamed use.
package com.google.android.gms.internal.ads;

import java.io.IOException;

public abstract class zzho {
    public int zza;
    public zzhf zzb;

    public abstract void zze(zzgx loadEventInfo, zzhc mediaLoadData);

    public abstract void zzg(zzgx loadEventInfo, zzhc mediaLoadData);

    public abstract void zzi(zzgx loadEventInfo, zzhc mediaLoadData);

    public abstract void zzk(zzgx loadEventInfo, zzhc mediaLoadData, IOException error, boolean wasCanceled);

    public abstract void zzm(zzhc mediaLoadData);
}
