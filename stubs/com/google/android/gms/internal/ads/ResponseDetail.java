// Stand-in (own name) for the Google Mobile Ads internal type that ResponseMessage.zza() returns.
package com.google.android.gms.internal.ads;

public interface ResponseDetail {
    zzbac zzau();
}
