// Stand-in (own name) for the Google Mobile Ads internal type of zzfal.zzb.
package com.google.android.gms.internal.ads;

public class RequestPart {
    public RequestDetail zzb;
}
