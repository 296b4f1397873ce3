/*
 * Calls only one of the two suppliers: returnSupplier when toggle is true, otherwise supplier.
 */
package org.renmeto.bedrock.util;

import java.util.function.Supplier;

public class FeatureUtil {
    public static <T> T featureToggle(
            Supplier<T> supplier,
            Supplier<T> returnSupplier,
            boolean toggle) {
        return toggle ? returnSupplier.get() : supplier.get();
    }
}
