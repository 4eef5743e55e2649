// Stand-in for a Google Mobile Ads internal type, with only what the classes in package unnamed use.
package com.google.android.gms.internal.ads;

import java.util.Objects;

public final class zzamq {
    private zzamq() {
    }

    /** Whether the two objects are equal, two nulls included. */
    public static boolean zzc(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
