/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.model.db;

import lombok.Data;

import java.io.Serializable;

/**
 * Web 分页查询基类：页码、每页条数、排序
 */
@Data
public class WebPageQuery implements Serializable {

    /** 页码，从1开始 */
    private Integer page = 1;

    /** 每页条数 */
    private Integer limit = 10;

    /** 排序，如 "id asc" */
    private String order;
}
