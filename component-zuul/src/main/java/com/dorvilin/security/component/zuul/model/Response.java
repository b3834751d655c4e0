/*
 * Gateway response with state, message and business data, serialized to JSON through the shared
 * Jsons mapper.
 */
package com.dorvilin.security.component.zuul.model;

import com.dorvilin.security.component.tools.utils.Jsons;
import com.dorvilin.security.component.zuul.em.ServerStateEnum;

import lombok.Data;

/**
 * 网关响应
 */
@Data
public class Response {

    private ServerStateEnum state;

    private String msg;

    private ServerData data;

    public String toJsonString() {
        return Jsons.toJsonString(this);
    }
}
