// Stand-in for a Google Mobile Ads internal type, with only what the classes in package unnamed use.
package com.google.android.gms.internal.ads;

public abstract class zzaf {
    public long zzd;
    public boolean zzc;

    public abstract void zzf(int flag);

    public abstract void zza();
}
