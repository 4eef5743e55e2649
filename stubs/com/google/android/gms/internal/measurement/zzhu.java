// Stand-in for a Google Measurement internal type, with only what the classes in package unnamed use.
package com.google.android.gms.internal.measurement;

public final class zzhu {
    private zzhu() {
    }

    /** Called when the stored flags change; the stand-in caches no flags, so nothing is dropped. */
    public static void b() {
    }
}
