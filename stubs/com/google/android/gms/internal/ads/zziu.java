// Stand-in for a Google Mobile Ads internal type, with only what the classes in package unnamed use.
package com.google.android.gms.internal.ads;

import java.io.IOException;

public interface zziu {
    boolean zzb();

    void zzc() throws IOException;

    int zzd(zzafw formatHolder, zzaf buffer, int readFlags);

    int zze(long positionUs);
}
