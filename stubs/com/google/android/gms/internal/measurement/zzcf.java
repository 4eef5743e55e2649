// Stand-in for a Google Measurement internal type, with only what the classes in package unnamed use.
package com.google.android.gms.internal.measurement;

public class zzcf {
}
