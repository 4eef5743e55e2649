// Stand-in for Google Measurement's dynamite service, with only what the classes in package unnamed use.
package com.google.android.gms.measurement.internal;

public class AppMeasurementDynamiteService {
    public MeasurementRuntime a;
}
