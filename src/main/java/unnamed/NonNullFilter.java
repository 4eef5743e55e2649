/*
 * Shared function that copies a list into a new ArrayList, keeping the order and dropping null
 * elements. An empty input gives an empty new list.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdpp;
import com.google.android.gms.internal.ads.zzfln;

import java.util.ArrayList;
import java.util.List;

public final class NonNullFilter implements zzfln {
   public static final zzfln INSTANCE = new NonNullFilter();

   @Override
   public final Object apply(Object input) {
      List list = (List) input;
      List filtered = new ArrayList<>();

      // Each non-null element is cast to zzdpp, so an element of another type throws
      // ClassCastException.
      for (zzdpp element : (List<zzdpp>) list) {
         if (element != null) {
            filtered.add(element);
         }
      }

      return filtered;
   }
}
