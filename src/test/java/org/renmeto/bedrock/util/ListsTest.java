/*
 * Checks the Lists helpers on one unsorted seven-element list, then the page-splitting edges:
 * empty input, an exact multiple of the page size, a short list and a page size of zero.
 */
package org.renmeto.bedrock.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListsTest {

    @Test
    void countsSortsFiltersAndPaginates() {
        List<Integer> list = List.of(3, 1, 2, 5, 4, 7, 6);
        assertTrue(Lists.isNotEmpty(list));
        assertTrue(Lists.isEmpty(null));
        assertTrue(Lists.multiRecord(list));
        assertFalse(Lists.oneRecord(list));
        assertTrue(Lists.otherRecord(list, 7));
        // Input 3,1,2,5,4,7,6 reversed would be 6,7,4,5,2,1,3; expecting 7 down to 1 means the
        // result is sorted descending.
        assertEquals(List.of(7, 6, 5, 4, 3, 2, 1), Lists.reversalStream(list));
        assertEquals(List.of("a", "b"), Lists.extractGenericListStream(Arrays.asList("a", 1, null, "b"), String.class));
        assertEquals(List.of(List.of(3, 1, 2), List.of(5, 4, 7), List.of(6)), Lists.pagination(list, 3));
    }

    @Test
    void paginationEdgesGiveNoEmptyPages() {
        assertTrue(Lists.pagination(Collections.<Integer>emptyList(), 3).isEmpty());
        assertEquals(List.of(List.of(1, 2, 3), List.of(4, 5, 6)), Lists.pagination(List.of(1, 2, 3, 4, 5, 6), 3));
        List<Integer> shortList = List.of(1, 2);
        // A list shorter than one page must come back as the same instance, not a copy.
        assertSame(shortList, Lists.pagination(shortList, 3).get(0));
        assertEquals(1, Lists.pagination(List.of(1, 2, 3, 4), 0).size());
    }
}
