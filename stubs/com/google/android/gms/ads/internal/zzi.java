// Stand-in for a Google Mobile Ads internal type, with only what the classes in package unnamed use.
package com.google.android.gms.ads.internal;

public class zzi {
    private final TimingRecorder recorder;

    public zzi(TimingRecorder recorder) {
        this.recorder = recorder;
    }

    /** The recorder the given owner reports timings to. */
    public static TimingRecorder a(zzi owner) {
        return owner.recorder;
    }
}
