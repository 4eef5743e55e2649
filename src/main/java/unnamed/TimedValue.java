/*
 * Immutable holder for a zzanx value, an int duration and a long startTimeMark, all fixed at
 * construction.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzanx;

public final class TimedValue {
    public final zzanx value;
    public final int duration;
    public final long startTimeMark;

    public TimedValue(zzanx value, int duration, long startTimeMark) {
        this.value = value;
        this.duration = duration;
        this.startTimeMark = startTimeMark;
    }

}
