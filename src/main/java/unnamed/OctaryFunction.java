/*
 * Kotlin function type for eight parameters P1 to P8 returning R. It adds no methods to
 * kotlin.Function.
 */
package unnamed;

import kotlin.Function;

public interface OctaryFunction<
        P1, P2, P3, P4, P5, P6, P7, P8, R> extends Function<R> {
}
