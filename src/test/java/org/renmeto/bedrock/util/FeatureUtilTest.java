/*
 * Checks that featureToggle calls only the supplier its flag selects: true picks the second
 * supplier and false the first.
 */
package org.renmeto.bedrock.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class FeatureUtilTest {

    @Test
    void onlyTheChosenSupplierRuns() {
        // Calling this supplier throws AssertionError and fails the test, which proves the
        // unchosen supplier is never called.
        Supplier<String> failing = () -> {
            throw new AssertionError("the other supplier must not run");
        };
        assertEquals("new", FeatureUtil.featureToggle(failing, () -> "new", true));
        assertEquals("old", FeatureUtil.featureToggle(() -> "old", failing, false));
    }
}
