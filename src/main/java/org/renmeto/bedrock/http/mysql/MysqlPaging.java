/*
 * Computes the paging state from a requested page, page size and total row count, giving a
 * zero-based start offset and a row limit for a LIMIT-style query. initPaging must run first,
 * because getEndRecord reads the totalCount and pageSize that it stores.
 */
package org.renmeto.bedrock.http.mysql;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.renmeto.bedrock.constant.Constants;
import org.renmeto.bedrock.http.Paging;

@Data
@EqualsAndHashCode(callSuper = true)
public class MysqlPaging<T> extends Paging<T> {
    private static final long serialVersionUID = -6457640146548312421L;

    /**
     * Returns the smaller of pageSize and totalCount, which serves as a row count rather than a
     * last-row index; with pageSize 10 and totalCount 4 it returns 4.
     */
    public Integer getEndRecord() {
        final Integer totalCount = getTotalCount();
        Integer endRecord = getPageSize();
        endRecord = endRecord.compareTo(totalCount) > 0 ? totalCount : endRecord;
        return endRecord;
    }

    @Override
    public void initPaging(Integer currentPage, Integer pageSize, Integer totalCount) {
        setPageSize(pageSize);
        setTotalCount(totalCount);
        // Integer ceiling division: 25 rows at 10 per page gives 34 / 10 = 3 pages. A pageSize of
        // zero throws ArithmeticException, and null arguments throw NullPointerException on
        // unboxing.
        setTotalPage((totalCount + pageSize - 1) / pageSize);
        final Integer totalPage = getTotalPage();
        // Page 5 of 3 is clamped down to 3 first, and only then raised to at least 1, so an empty
        // result with totalPage 0 still yields page 1.
        currentPage = currentPage.compareTo(totalPage) > 0 ? totalPage : currentPage;
        currentPage = currentPage.compareTo(Constants.ONE_I) < 0 ? Constants.ONE_I : currentPage;
        setCurrentPage(currentPage);
        // The offset is zero-based: page 3 at size 10 starts at row 20, and page 1 starts at row
        // 0.
        setStartRecord((currentPage - Constants.ONE_I) * pageSize);
    }
}
