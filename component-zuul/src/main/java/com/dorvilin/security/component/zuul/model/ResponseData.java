package com.dorvilin.security.component.zuul.model;

import com.dorvilin.security.component.zuul.em.ResponseType;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 分类后的响应数据
 */
@Data
@AllArgsConstructor
public class ResponseData<T> {

    /**
     * 响应数据类型
     */
    private ResponseType type;

    /**
     * 响应数据
     */
    private T data;
}
