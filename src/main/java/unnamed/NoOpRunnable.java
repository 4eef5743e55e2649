/*
 * Runnable that stores the given zzaoi task and does nothing when run. The int and long arguments
 * are not stored.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaoi;

public final class NoOpRunnable implements Runnable {
   public final zzaoi task;

   @Override
   public final void run() {
   }

   public NoOpRunnable(zzaoi task, int value, long first, long second) {
      this.task = task;
   }
}
