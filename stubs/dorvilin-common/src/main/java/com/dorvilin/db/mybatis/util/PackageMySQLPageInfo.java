/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.db.mybatis.util;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.common.utils.JSONUtils;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * 将 PageHelper 分页查询结果封装为 Page
 */
public class PackageMySQLPageInfo {

    public static <T> Page<T> packageInfo(List<T> list) {
        return page(new PageInfo<>(list), list);
    }

    /** 分页信息取自原列表，数据转换为目标类型 */
    public static <T> Page<T> packageInfo(List<?> list, Class<T> tClass) {
        return page(new PageInfo<>(list), JSONUtils.listToList(list, tClass));
    }

    private static <T> Page<T> page(PageInfo<?> info, List<T> rows) {
        Page<T> page = new Page<>();
        page.setRows(rows);
        page.setTotal(info.getTotal());
        page.setPageNum(info.getPageNum());
        page.setPageSize(info.getPageSize());
        page.setPageNumber(info.getPages());
        return page;
    }
}
