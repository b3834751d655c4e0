/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.model.db;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果：当前页数据、总条数、页码与每页条数
 */
@Data
@NoArgsConstructor
public class Page<T> implements Serializable {

    /** 当前页数据 */
    private List<T> rows;

    /** 总条数 */
    private long total;

    /** 页码 */
    private int pageNum;

    /** 每页条数 */
    private int pageSize;

    /** 总页数 */
    private int pageNumber;
}
