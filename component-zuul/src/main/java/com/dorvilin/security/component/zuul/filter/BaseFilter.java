/*
 * Abstract Zuul filter base whose order and on/off switch are plain Lombok properties, read back
 * by filterOrder and shouldFilter. Order defaults to 0 and the filter is enabled by default.
 * Subclasses call getResponseData to classify the upstream response in the request context. Bytes,
 * XML and HTML responses come back as the raw stream; any other body is read as text and parsed as
 * a JSON object, a number, a JSON array, or else wrapped as a string. sendResponse replaces the
 * response body with a JSON envelope built from a code, a message and optional data.
 */
package com.dorvilin.security.component.zuul.filter;

import com.dorvilin.security.component.tools.utils.Jsons;
import com.dorvilin.security.component.zuul.em.ResponseType;
import com.dorvilin.security.component.zuul.em.ServerStateEnum;
import com.dorvilin.security.component.zuul.model.Response;
import com.dorvilin.security.component.zuul.model.ResponseData;
import com.dorvilin.security.component.zuul.model.ServerData;
import com.netflix.util.Pair;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 过滤器基类
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Slf4j
public abstract class BaseFilter extends ZuulFilter {

    /**
     * 过滤器执行顺序
     */
    private int order = 0;
    /**
     * When false, shouldFilter returns false, so Zuul skips this filter's run.
     */
    private boolean should = true;

    @Override
    public int filterOrder() {
        return this.getOrder();
    }

    @Override
    public boolean shouldFilter() {
        return this.isShould();
    }

    public ResponseData<?> getResponseData(RequestContext ctx) {
        // Header names are grouped without regard to case, as HTTP header names are.
        Map<String, List<Pair<String, String>>> headers = ctx.getZuulResponseHeaders().stream().collect(Collectors.groupingBy(Pair::first, () -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER), Collectors.toList()));
        // An X-Entry-Type value of bytes, in any letter case and in any of its occurrences, takes
        // priority over Content-Type and hands back the unread response stream.
        if (headers.containsKey("X-Entry-Type")) {
            List<Pair<String, String>> pairs = headers.get("X-Entry-Type");
            if (Objects.nonNull(pairs)) {
                for (Pair<String, String> pair : pairs) {
                    if (pair.second().equalsIgnoreCase("bytes")) {
                        return new ResponseData<>(ResponseType.TYPE_BYTES, ctx.getResponseDataStream());
                    }
                }
            }
        }

        if (headers.containsKey("Content-Type")) {
            List<Pair<String, String>> types = headers.get("Content-Type");

            // Only the last Content-Type value counts, and xml is tested before html, so a value
            // such as application/xhtml+xml is classed as XML.
            if (types.get(types.size() - 1).second().contains("xml")) {
                return new ResponseData<>(ResponseType.TYPE_XML, ctx.getResponseDataStream());

            } else if (types.get(types.size() - 1).second().contains("html")) {
                return new ResponseData<>(ResponseType.TYPE_HTML, ctx.getResponseDataStream());
            }
        }

        /**
         * 返回结果
         */
        InputStream inputStream = ctx.getResponseDataStream();
        try {
            // The whole stream is read to its end as UTF-8 text, and every case below works on
            // this string rather than on the stream.
            String resString = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
            log.debug("info-->{}", resString);
            try {
                /**
                 * 返回对象
                 */
                return new ResponseData<Map<String, String>>(ResponseType.TYPE_JSONOBJECT, Jsons.parse(resString, Map.class));
            } catch (Exception e) {
                // Reached only when parsing as a JSON object throws; a numeric body such as 42
                // becomes a Number through createNumber.
                if (NumberUtils.isNumber(resString)) {
                    return new ResponseData<Number>(ResponseType.TYPE_NUMBER, NumberUtils.createNumber(resString));
                }
                // Text that is neither an object nor a number is tried as a JSON array; if that
                // also fails, it is wrapped as a single content entry, so hello becomes {content:
                // hello}.
                try {
                    /**
                     * 返回数组
                     */
                    return new ResponseData<List<Map<String, String>>>(ResponseType.TYPE_JSONARRAY, Jsons.parse(resString, List.class));
                } catch (Exception exp) {
                    /**
                     * 非以上类型为 string 返回
                     */
                    Map<String, String> otherResp = new HashMap<>(1);
                    otherResp.put("content", resString);
                    return new ResponseData<Map<String, String>>(ResponseType.TYPE_JSONOBJECT, otherResp);
                }
            }
        } catch (Exception e) {
            /**
             * 异常返回为获取结果异常
             */
            return new ResponseData<>(ResponseType.TYPE_EXCEPTION, new Exception("response get data error"));
        }
    }

    public void sendResponse(String code, String errorMsg, RequestContext ctx) {
        // Delegates with null data, so the envelope carries only the code and the message.
        this.sendResponse(code, errorMsg, null, ctx);
    }

    public void sendResponse(String code, String msg, Object data, RequestContext ctx) {
        Response res = new Response();
        ServerData serverData = new ServerData();
        serverData.setCode(code);
        serverData.setMsg(msg);
        serverData.setData(data);
        res.setData(serverData);
        // The outer state is always success with the message SUCCESS; the caller's code and
        // message travel only inside the inner ServerData.
        res.setState(ServerStateEnum.success);
        res.setMsg("SUCCESS");
        ctx.getResponse().setContentType("application/json; charset=utf-8");
        ctx.setResponseBody(res.toJsonString());
    }

}
