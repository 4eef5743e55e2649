// Stand-in for a Google Mobile Ads internal type, with only what the classes in package unnamed use.
package com.google.android.gms.internal.ads;

import java.io.IOException;

public interface zzhp {
    void zzC(int windowIndex, zzhf mediaPeriodId, zzgx loadEventInfo, zzhc mediaLoadData);

    void zzD(int windowIndex, zzhf mediaPeriodId, zzgx loadEventInfo, zzhc mediaLoadData);

    void zzE(int windowIndex, zzhf mediaPeriodId, zzgx loadEventInfo, zzhc mediaLoadData);

    void zzF(int windowIndex, zzhf mediaPeriodId, zzgx loadEventInfo, zzhc mediaLoadData,
             IOException error, boolean wasCanceled);

    void zzG(int windowIndex, zzhf mediaPeriodId, zzhc mediaLoadData);
}
