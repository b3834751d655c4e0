/* Stand-in for the maker's older library (com.ysscale.framework), which no registry serves. */
package com.ysscale.framework.em;

/**
 * 数据状态
 */
public enum DataStateEnum {
    NORMAL(1);

    private final Integer state;

    DataStateEnum(Integer state) {
        this.state = state;
    }

    public Integer getState() {
        return state;
    }
}
