// Stand-in for a Google Mobile Ads internal type, with only what the classes in package unnamed use.
package com.google.android.gms.internal.ads;

public class zzfal {
    public RequestPart zzb;
}
