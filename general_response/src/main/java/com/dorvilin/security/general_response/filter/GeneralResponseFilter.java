/*
 * Zuul post filter that reads the upstream response body, wraps it in an HttpResponse envelope and
 * writes it back. The body is sorted by shape: a JSON object, a number, a JSON array or plain
 * text. Success or failure is decided by the return_code/result_code fields and the HTTP status.
 * The SecurityInfo from the request header is read twice, first to decide whether the filter runs
 * and then to pick XML or JSON output.
 */
package com.dorvilin.security.general_response.filter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvilin.common.content.JHContents;
import com.dorvilin.common.em.ServerExp;
import com.dorvilin.common.internatonal.ExpInternational;
import com.dorvilin.common.internatonal.International;
import com.dorvilin.common.model.http.HttpResponse;
import com.dorvilin.common.utils.XMLUtils;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.component.consensus.tool.SecurityHeadService;
import com.dorvilin.security.component.zuul.FilterUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;
import com.ysscale.framework.utils.JSONUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GeneralResponseFilter extends ZuulFilter {
    private static final Logger log = LoggerFactory.getLogger(GeneralResponseFilter.class);
    /**
     * Supplies the SecurityInfo parsed from the request header; shouldFilter and run both call it.
     */
    @Autowired
    private SecurityHeadService securityHeadService;

    @Override
    public String filterType() {
        return "post";
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.RESPONSE_DATA_PACK;
    }

    @Override
    public boolean shouldFilter() {
        SecurityInfo securityInfo = securityHeadService.ZUUL_SECURITY_INFO_HEADER();
        // Runs when there is no security header or the requested type is XML or JSON; any other
        // response type passes through untouched.
        return Objects.isNull(securityInfo) || JHContents.TYPE_XML.equals(securityInfo.getResponseType()) || JHContents.TYPE_JSON.equals(securityInfo.getResponseType());
    }
    @SuppressWarnings("all")
    @Override
    public Object run() throws ZuulException {
        RequestContext ctx = RequestContext.getCurrentContext();
        HttpResponse httpResponse= null;
        try {
            // A missing data stream becomes an empty string; otherwise the whole stream is read as
            // UTF-8 text.
            String jsonStr = Objects.isNull(ctx.getResponseDataStream()) ? "" : IOUtils.toString(ctx.getResponseDataStream(), StandardCharsets.UTF_8);
            //封装对象
            log.debug("JSON String:{}",jsonStr);

            try {
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                // An object with neither code field is treated as a plain payload unless the HTTP
                // status says otherwise.
                if(StringUtils.isBlank(jsonObject.getString("return_code"))&&StringUtils.isBlank(jsonObject.getString("result_code"))){
                    if (HttpServletResponse.SC_OK != ctx.getResponse().getStatus()) {
                        // A non-200 status turns the body into a failure: a return_msg gives a
                        // link failure, otherwise result_msg gives a business failure.
                        httpResponse = StringUtils.isNotBlank(jsonObject.getString("return_msg"))?HttpResponse.linkFail(JSONUtils.jsonToPojo(jsonObject.getString("return_msg"),ExpInternational.class)):HttpResponse.businessFail(JSONUtils.jsonToPojo(jsonObject.getString("result_msg"),ExpInternational.class));
                        // Falls back to a generic business failure when the chosen factory yields
                        // null.
                        httpResponse = Objects.isNull(httpResponse)?HttpResponse.businessFail(new International(ServerExp.业务异常)):httpResponse;
                    }else {
                        httpResponse = HttpResponse.success(JSONUtils.jsonToPojo(jsonStr, Map.class));
                    }
                }else {
                    // If return_code is set, the result is a link failure, even when result_code
                    // is also present.
                    httpResponse = StringUtils.isNotBlank(jsonObject.getString("return_code"))?HttpResponse.linkFail(JSONUtils.jsonToPojo(jsonObject.getString("return_msg"),ExpInternational.class)):HttpResponse.businessFail(JSONUtils.jsonToPojo(jsonObject.getString("result_msg"),ExpInternational.class));
                }
            }catch (Exception e){
                if (NumberUtils.isNumber(jsonStr)){
                    // For example, "42" becomes a success wrapping the number 42.
                    httpResponse = HttpResponse.success(NumberUtils.createNumber(jsonStr));
                }else {
                    try {
                        httpResponse = HttpResponse.success(JSONObject.parseArray(jsonStr));
                    }catch(Exception e2){
                        httpResponse = HttpResponse.success(jsonStr);
                    }
                    // A success envelope with a null payload is rebuilt around the raw text, so
                    // the original body is not lost.
                    if("SUCCESS".equals(httpResponse.getReturn_code())&&"SUCCESS".equals(httpResponse.getResult_code())&&Objects.isNull(httpResponse.getResponse())){
                        httpResponse = HttpResponse.success(jsonStr);
                    }
                }
            }
        } catch (IOException e) {
            // A read failure still produces an envelope, which is sent below.
            httpResponse = HttpResponse.businessFail(new International(ServerExp.业务异常));
        }
        SecurityInfo securityInfo = securityHeadService.ZUUL_SECURITY_INFO_HEADER();
        try {
            // XML is chosen only when explicitly requested; a missing header or any other type
            // gets JSON.
            if(Objects.nonNull(securityInfo)&&JHContents.TYPE_XML.equals(securityInfo.getResponseType())){
                FilterUtils.sendResponse(XMLUtils.objectAllToXML(httpResponse),ctx);
            }else{
                FilterUtils.sendResponse(httpResponse.toJSON(),ctx);
            }
        }catch (Exception e){
            log.error("封装响应数据异常：{}",e.getMessage(),e);
            // The fallback error is always sent as JSON, whatever type was requested.
            FilterUtils.sendResponse(HttpResponse.businessFail(new International(ServerExp.系统异常)).toJSON(),ctx);
        }
        return null;
    }
}
