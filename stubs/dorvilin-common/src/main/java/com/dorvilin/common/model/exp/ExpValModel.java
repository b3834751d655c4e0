/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.model.exp;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 异常信息的替换值：格式化参数与映射替换项
 */
@Data
public class ExpValModel implements Serializable {

    /** 按格式字符串替换的参数 */
    private List<String> msgs;

    /** 按映射替换的键值 */
    private List<ExpKVModel> kvModels;
}
