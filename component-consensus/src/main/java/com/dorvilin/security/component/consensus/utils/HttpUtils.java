/*
 * Helpers for servlet filters and interceptors. readData turns the request parameters into JSON
 * text without reading the body stream. responseError writes a failure response that carries an
 * internationalized error.
 */
package com.dorvilin.security.component.consensus.utils;

import com.dorvilin.common.exception.GeneralException;
import com.dorvilin.common.internatonal.ExpInternationalEntity;
import com.dorvilin.common.model.http.HttpResponse;
import com.dorvilin.common.utils.JSONUtils;

import java.io.IOException;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 拦截器（servlet）请求、响应工具
 */
public class HttpUtils {

    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    /**
     * 读取请求参数（查询串与表单参数，JSON）
     * 不读取请求体流，后续 @RequestBody 仍可取到请求内容
     * @param request
     * @return
     */
    public static String readData(HttpServletRequest request) {
        // The parameter map gives each name an array of values, so ?a=1&a=2 becomes an entry a
        // with the values "1" and "2".
        return JSONUtils.objectToJSON(request.getParameterMap());
    }

    /**
     * 输出异常响应：状态码、JSON 内容类型、国际化异常信息
     * @param code 响应状态码，为空时不设置
     * @param response
     * @param e
     */
    public static void responseError(Integer code, HttpServletResponse response, GeneralException e) {
        if (Objects.nonNull(code)) {
            // Without a code, the response keeps whatever status it already has.
            response.setStatus(code);
        }
        // Set before getWriter is called, because the servlet writer takes its charset from the
        // content type at that moment.
        response.setContentType("application/json;charset=utf-8");
        try {
            response.getWriter().write(HttpResponse.linkFail(new ExpInternationalEntity(e)).toJSON());
        } catch (IOException ex) {
            log.error("响应输出异常：{}", ex.getMessage(), ex);
        }
    }
}
