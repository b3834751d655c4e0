/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.internatonal;

import com.dorvilin.common.utils.JSONUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 异常的国际化信息：在国际化信息之上带产生异常的应用与级别
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExpInternational extends International {

    private String app;

    private String level;

    public String toJSON() {
        return JSONUtils.objectToJSON(this);
    }
}
