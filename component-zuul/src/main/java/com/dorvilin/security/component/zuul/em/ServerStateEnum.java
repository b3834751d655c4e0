/*
 * Service response state; success is its only value.
 */
package com.dorvilin.security.component.zuul.em;

/**
 * 服务响应状态
 */
public enum ServerStateEnum {
    success
}
