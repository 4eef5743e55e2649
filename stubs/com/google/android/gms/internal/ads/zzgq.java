// Stand-in for a Google Mobile Ads internal type, with only what the classes in package unnamed use.
package com.google.android.gms.internal.ads;

public interface zzgq {
    zzhf k(Object lock, zzhf mediaPeriodId);

    zzho e(int windowIndex, zzhf mediaPeriodId, long offset);

    zzfa g(int windowIndex, zzhf mediaPeriodId);

    zzho d(zzhf mediaPeriodId);

    zzfa f(zzhf mediaPeriodId);
}
