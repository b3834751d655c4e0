/*
 * Categories a gateway response payload can be sorted into, including an exception case.
 */
package com.dorvilin.security.component.zuul.em;

/**
 * 响应数据类型
 */
public enum ResponseType {
    TYPE_BYTES,
    TYPE_XML,
    TYPE_HTML,
    TYPE_JSONOBJECT,
    TYPE_NUMBER,
    TYPE_JSONARRAY,
    TYPE_EXCEPTION
}
