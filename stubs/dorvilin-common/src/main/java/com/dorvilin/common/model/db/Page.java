/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.model.db;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果
 */
@Data
public class Page<T> implements Serializable {

    /** 当前页数据 */
    private List<T> rows;

    /** 总条数 */
    private long total;

    /** 当前页码 */
    private int page;

    /** 每页条数 */
    private int limit;

    /** 总页数 */
    private int pageNumber;
}
