/*
 * Forwards timing events to the object obtained through zzi.a(owner), sending
 * System.currentTimeMillis() minus start as the elapsed time; for example, start 1000 at time 1250
 * sends 250.
 */
package unnamed;

import com.google.android.gms.ads.internal.zzi;
import com.google.android.gms.internal.ads.zzfjl;

public final class TimingEventReporter implements zzfjl {
    public final zzi owner;

    @Override
    public final void zza(int timing, long start) {
        zzi.a(this.owner).zzb(timing, System.currentTimeMillis() - start);
    }

    @Override
    public final void zzb(int timing, long start, String uuid) {
        zzi.a(this.owner).zzf(timing, System.currentTimeMillis() - start, uuid);
    }

    public TimingEventReporter(zzi owner) {
        this.owner = owner;
    }
}
