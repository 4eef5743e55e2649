/*
 * Holds one coroutine Symbol named NO_VALUE for use as a marker value.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

public final class Sentinels {
   public static final Symbol noValue = new Symbol("NO_VALUE");
}
