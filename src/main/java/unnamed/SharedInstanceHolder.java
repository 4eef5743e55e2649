/*
 * Holds a single zzdte, created when the class loads and shared through INSTANCE and
 * getInstance().
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdte;

public final class SharedInstanceHolder {
    public static final zzdte INSTANCE = new zzdte();

    public static zzdte getInstance() {
        return INSTANCE;
    }
}
