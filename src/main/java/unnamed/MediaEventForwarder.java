/*
 * Forwards media load events to a shared event dispatcher. Each zzC to zzG callback first calls
 * updateWindowAndPeriod. That method maps the period id through the dispatcher and refreshes the
 * cached windowState and periodState when the event names another window or period. Only then is
 * the event passed to windowState. Events whose period id cannot be mapped are dropped.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzamq;
import com.google.android.gms.internal.ads.zzfa;
import com.google.android.gms.internal.ads.zzfb;
import com.google.android.gms.internal.ads.zzgq;
import com.google.android.gms.internal.ads.zzgx;
import com.google.android.gms.internal.ads.zzhc;
import com.google.android.gms.internal.ads.zzhf;
import com.google.android.gms.internal.ads.zzho;
import com.google.android.gms.internal.ads.zzhp;

import java.io.IOException;

public final class MediaEventForwarder implements zzhp, zzfb {
   public final zzgq eventDispatcher;
   public zzfa periodState;
   public zzho windowState;
   /**
    * This lock is passed to the dispatcher each time a period id is mapped.
    */
   public final Object lock;

   @Override
   public final void zzC(int windowIndex, zzhf mediaPeriodId, zzgx loadEventInfo, zzhc mediaLoadData) {
      if (this.updateWindowAndPeriod(windowIndex, mediaPeriodId)) {
         this.windowState.zze(loadEventInfo, mediaLoadData);
      }

   }

   @Override
   public final void zzD(int windowIndex, zzhf mediaPeriodId, zzgx loadEventInfo, zzhc mediaLoadData) {
      if (this.updateWindowAndPeriod(windowIndex, mediaPeriodId)) {
         this.windowState.zzg(loadEventInfo, mediaLoadData);
      }

   }

   @Override
   public final void zzE(int windowIndex, zzhf mediaPeriodId, zzgx loadEventInfo, zzhc mediaLoadData) {
      if (this.updateWindowAndPeriod(windowIndex, mediaPeriodId)) {
         this.windowState.zzi(loadEventInfo, mediaLoadData);
      }

   }

   @Override
   public final void zzF(int windowIndex, zzhf mediaPeriodId, zzgx loadEventInfo, zzhc mediaLoadData, IOException error, boolean wasCanceled) {
      if (this.updateWindowAndPeriod(windowIndex, mediaPeriodId)) {
         this.windowState.zzk(loadEventInfo, mediaLoadData, error, wasCanceled);
      }

   }

   @Override
   public final void zzG(int windowIndex, zzhf mediaPeriodId, zzhc mediaLoadData) {
      if (this.updateWindowAndPeriod(windowIndex, mediaPeriodId)) {
         this.windowState.zzm(mediaLoadData);
      }

   }

   /**
    * Returns false only when a non-null period id maps to null, and the caller then skips the
    * event. A null id stays null and the event goes on. For example, with states cached for window
    * 0, an event for window 2 replaces both states with ones built for window 2. A following event
    * for window 2 with the same mapped period reuses them.
    */
   public final boolean updateWindowAndPeriod(int windowIndex, zzhf mediaPeriodId) {
      zzhf mappedPeriodId;
      if (mediaPeriodId != null) {
         mappedPeriodId = this.eventDispatcher.k(this.lock, mediaPeriodId);
         if (mappedPeriodId == null) {
            return false;
         }
      } else {
         mappedPeriodId = null;
      }

      // windowState and periodState are checked separately, so either one can be rebuilt while the
      // other is kept.
      if (this.windowState.zza != windowIndex || !zzamq.zzc(this.windowState.zzb, mappedPeriodId)) {
         this.windowState = this.eventDispatcher.e(windowIndex, mappedPeriodId, 0L);
      }

      if (this.periodState.zza != windowIndex || !zzamq.zzc(this.periodState.zzb, mappedPeriodId)) {
         this.periodState = this.eventDispatcher.g(windowIndex, mappedPeriodId);
      }

      return true;
   }

   public MediaEventForwarder(zzgq eventDispatcher, Object lock) {
      super();
      this.eventDispatcher = eventDispatcher;
      // Both states start from a null period. The first event rebuilds them unless their window
      // index and period already match it.
      this.windowState = eventDispatcher.d(null);
      this.periodState = eventDispatcher.f(null);
      this.lock = lock;
   }
}
