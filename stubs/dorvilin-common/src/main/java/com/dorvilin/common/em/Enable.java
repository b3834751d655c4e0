/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.em;

/**
 * 启用状态：1-启用，0-禁用
 */
public enum Enable {

    ENABLE(1),

    DISABLE(0);

    private final Integer val;

    Enable(Integer val) {
        this.val = val;
    }

    public Integer getVal() {
        return val;
    }
}
