/*
 * Checks how MysqlPaging turns page number, page size and total count into a page count and record
 * bounds.
 */
package org.renmeto.bedrock.http.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MysqlPagingTest {

    @Test
    void initPagingGivesTheBoundsOfTheCurrentPage() {
        MysqlPaging<String> paging = new MysqlPaging<>();
        // 250 records at 100 per page make 3 pages; page 3 starts at (3 - 1) * 100 = 200, and
        // endRecord holds the page size, 100, not a last index.
        paging.initPaging(3, 100, 250);
        assertEquals(3, paging.getTotalPage());
        assertEquals(3, paging.getCurrentPage());
        assertEquals(200, paging.getStartRecord());
        assertEquals(100, paging.getEndRecord());
    }

    @Test
    void currentPageIsCappedAtTheLastPageAndAnEmptyTotalStartsAtPageOne() {
        MysqlPaging<String> paging = new MysqlPaging<>();
        // Page 7 is capped to the last of ceil(50 / 20) = 3 pages, giving a start of (3 - 1) * 20
        // = 40.
        paging.initPaging(7, 20, 50);
        assertEquals(3, paging.getCurrentPage());
        assertEquals(40, paging.getStartRecord());

        // The same instance is reused, so every field is recomputed; with no records there are 0
        // pages, yet the current page is 1 and both bounds are 0.
        paging.initPaging(9, 100, 0);
        assertEquals(0, paging.getTotalPage());
        assertEquals(1, paging.getCurrentPage());
        assertEquals(0, paging.getStartRecord());
        assertEquals(0, paging.getEndRecord());
    }
}
