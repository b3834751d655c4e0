/* Stand-in for the maker's older library (com.ysscale.framework), which no registry serves. */
package com.ysscale.framework.em;

/**
 * 是否
 */
public enum TrueOrFalse {
    是("1");

    private final String state;

    TrueOrFalse(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
