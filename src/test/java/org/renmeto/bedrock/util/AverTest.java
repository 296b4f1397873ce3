/*
 * Checks Aver's argument guards: each passes silently on valid input and otherwise throws
 * IllegalArgumentException, with either the given message or a default one.
 */
package org.renmeto.bedrock.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AverTest {

    @Test
    void validArgumentsPassAndAnInvalidOneThrowsWithTheGivenMessage() {
        assertDoesNotThrow(() -> {
            Aver.notNull("value");
            // Surrounding spaces are allowed; only an all-whitespace string such as "   " counts
            // as blank.
            Aver.notBlank(" a ");
            Aver.notEmpty(List.of(1));
            Aver.notEmpty(Map.of("k", "v"));
            // Emptiness is about length, so an array holding one null is not empty.
            Aver.notEmpty(new Object[]{null});
            Aver.isTrue(true);
            Aver.equals("a", "a");
            // positive accepts fractions; 0 and null are rejected below.
            Aver.positive(0.5);
            // Bounds are inclusive: 5 passes for [1, 5], while 6 fails below.
            Aver.inRange(5, 1, 5);
        });
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> Aver.notBlank("   ", "name is blank"));
        assertEquals("name is blank", e.getMessage());
    }

    @Test
    void emptinessAndNumberChecksRejectNullEmptyAndOutOfRange() {
        assertThrows(IllegalArgumentException.class, () -> Aver.notEmpty(""));
        assertThrows(IllegalArgumentException.class, () -> Aver.notEmpty(Collections.emptyList()));
        assertThrows(IllegalArgumentException.class, () -> Aver.notEmpty(new Object[0]));
        assertThrows(IllegalArgumentException.class, () -> Aver.positive(0));
        assertThrows(IllegalArgumentException.class, () -> Aver.positive(null));
        assertThrows(IllegalArgumentException.class, () -> Aver.inRange(6, 1, 5));
        assertThrows(IllegalArgumentException.class, () -> Aver.isTrue(false));
        // Two nulls count as equal, so notEquals rejects them.
        assertThrows(IllegalArgumentException.class, () -> Aver.notEquals(null, null));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> Aver.equals(1, 2));
        // The default message names the expected value, then the actual one.
        assertEquals("Objects are not equal. Expected: 1, Actual: 2", e.getMessage());
    }
}
