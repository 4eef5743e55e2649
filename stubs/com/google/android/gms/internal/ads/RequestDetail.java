// Stand-in (own name) for the Google Mobile Ads internal type of zzfal.zzb.zzb.
package com.google.android.gms.internal.ads;

public class RequestDetail {
    public Object zzb;
}
