/*
 * Maps each resource type constant to its numeric code, with -1 for 根目录.
 */
package com.dorvilin.security.node.em;

/**
 * 资源类型
 */
public enum ResType {
    目录资源(0),
    功能资源(1),
    功能目录(2),
    根目录(-1);

    private final Integer type;

    ResType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
