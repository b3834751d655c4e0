/*
 * Business payload of a service response: code, message and arbitrary data.
 */
package com.dorvilin.security.component.zuul.model;

import lombok.Data;

/**
 * 服务响应的业务数据
 */
@Data
public class ServerData {

    private String code;

    private String msg;

    private Object data;
}
