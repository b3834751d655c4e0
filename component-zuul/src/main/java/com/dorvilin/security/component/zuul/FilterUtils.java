/*
 * Helpers that Zuul filters call to end a request early or to write a JSON reply. Both fail
 * variants stop forwarding to the backend, set the body as a stream and as a string, set the
 * status, and mark the context with serviceId and hard-break keys. The named shortcuts pick the
 * HTTP status and the business code.
 */
package com.dorvilin.security.component.zuul;

import com.dorvilin.common.exception.GeneralException;
import com.dorvilin.common.internatonal.ExpInternationalEntity;
import com.dorvilin.common.model.http.HttpResponse;
import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.tools.utils.Jsons;
import com.netflix.zuul.context.RequestContext;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 网关拦截器工具类, 用于过滤器的方法工具
 */
public class FilterUtils {

    /**
     * Reads the current thread's RequestContext, so it must run on the request thread. The body is
     * a JSON object with code set to bizCode and with message.
     */
    public static void fail(String message, int code, int bizCode) {
        String response = buildResponse(message, bizCode);
        RequestContext ctx = RequestContext.getCurrentContext();
        ctx.setSendZuulResponse(false);
        ctx.setResponseDataStream(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)));
        ctx.setResponseBody(response);
        ctx.setResponseStatusCode(code);
        // RequestContext.set with only a key stores Boolean.TRUE under it.
        ctx.set("serviceId");
        ctx.set("hard-break");
    }


    /**
     * Takes the context as a parameter, builds the body from the exception's localized entity, and
     * adds a JSON Content-Type header to the response.
     */
    public static void fail(Integer code, RequestContext ctx, GeneralException exp) {
        String response = HttpResponse.linkFail(new ExpInternationalEntity(exp)).toJSON();
        ctx.addZuulResponseHeader("Content-Type", "application/json;charset=utf8");
        ctx.setSendZuulResponse(false);
        ctx.setResponseDataStream(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)));
        ctx.setResponseBody(response);
        ctx.setResponseStatusCode(code);
        ctx.set("serviceId");
        ctx.set("hard-break");
    }


    public static void sendResponse(HttpResponse response, RequestContext ctx) {
        sendResponse(response.toJSON(), ctx);
    }

    /**
     * Sets only the content type and the body. Routing and the status code are left as they are.
     */
    public static void sendResponse(String response, RequestContext ctx) {
        ctx.getResponse().setContentType("application/json; charset=utf-8");
        ctx.setResponseBody(response);
    }

    public static void forbidden(String message, int bizCode) {
        fail(message, ZuulComponentConstants.FORBIDDEN, bizCode);
    }

    public static void unauthorized(String message, int bizCode) {
        fail(message, ZuulComponentConstants.UNAUTHORIZED, bizCode);
    }

    public static void notFound(String message) {
        fail(message, ZuulComponentConstants.NOT_FOUND, RpcConstants.GLOBAL_EXCEPTION_DEFAULT_CODE);
    }

    public static void internalServerError(String message) {
        fail(message, ZuulComponentConstants.INTERNAL_SERVER_ERROR, RpcConstants.GLOBAL_EXCEPTION_DEFAULT_CODE);
    }


    private static String buildResponse(String message, int bizCode) {
        Map<String, Object> exceptionInfo = new HashMap<>(2);
        exceptionInfo.put("code", bizCode);
        exceptionInfo.put("message", message);
        return Jsons.toJsonString(exceptionInfo);
    }
}
