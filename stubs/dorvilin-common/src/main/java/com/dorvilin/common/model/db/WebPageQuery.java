/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.model.db;

import lombok.Data;

import java.io.Serializable;

/**
 * 网页分页查询：页码、每页条数、排序
 */
@Data
public class WebPageQuery implements Serializable {

    /** 页码，从 1 开始 */
    private int page = 1;

    /** 每页条数 */
    private int limit = 10;

    /** 排序，如 "id asc" */
    private String order;
}
