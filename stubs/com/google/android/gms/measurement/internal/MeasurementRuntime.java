// Stand-in (own name) for the Google Measurement internal type of AppMeasurementDynamiteService.a.
package com.google.android.gms.measurement.internal;

public interface MeasurementRuntime {
    MeasurementTask zzt();
}
