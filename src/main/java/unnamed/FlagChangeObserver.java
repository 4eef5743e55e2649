/*
 * Content observer that calls zzhu.b() on every change. With a null handler, onChange runs on
 * whichever thread delivers the change.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.google.android.gms.internal.measurement.zzhu;

public final class FlagChangeObserver extends ContentObserver {
   public FlagChangeObserver(FlagStore owner, Handler handler) {
      super(null);
   }

   @Override
   public final void onChange(boolean selfChange) {
      zzhu.b();
   }
}
