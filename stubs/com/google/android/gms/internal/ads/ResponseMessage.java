// Stand-in (own name) for the Google Mobile Ads internal type that zzbao.zzg() returns.
package com.google.android.gms.internal.ads;

public interface ResponseMessage {
    zzazk zzau();

    ResponseDetail zza();
}
