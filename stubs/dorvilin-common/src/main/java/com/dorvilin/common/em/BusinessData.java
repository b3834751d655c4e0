/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.em;

/**
 * 业务数据状态
 */
public enum BusinessData {
    正常(1);

    private final Integer type;

    BusinessData(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
