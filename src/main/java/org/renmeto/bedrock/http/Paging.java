package org.renmeto.bedrock.http;

import java.io.Serializable;

import lombok.Data;

/**
 * 分页信息，由子类按数据库计算分页边界
 */
@Data
public abstract class Paging<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer currentPage;    // 当前页
    private Integer pageSize;       // 每页条数
    private Integer totalCount;     // 总条数
    private Integer totalPage;      // 总页数
    private Integer startRecord;    // 起始记录

    /**
     * 初始化分页信息
     *
     * @param currentPage 当前页
     * @param pageSize    每页条数
     * @param totalCount  总条数
     */
    public abstract void initPaging(Integer currentPage, Integer pageSize, Integer totalCount);
}
