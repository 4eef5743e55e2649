// Stand-in (own name) for the Google Measurement internal type that MeasurementRuntime.zzt() returns.
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.zzcf;

public interface MeasurementTask {
    void zzt(zzcf context);
}
