/*
 * Guards selected gateway routes with an image-captcha check before they are forwarded. As a pre
 * filter, shouldFilter skips requests whose context already has a hard-break or sys-admin-app
 * entry. Otherwise it runs the check only when the local cache holds the request's method and URI.
 * run turns the X-Validate-Info header into a map and asks the captcha service to verify its code
 * and uuid. Each failure writes an error through FilterUtils, while a passing check lets the
 * request go on with status 200.
 */
package com.dorvilin.security.zuul.captcha.filter;

import com.dorvilin.security.captcha.client.ServerCaptchaClient;
import com.dorvilin.security.captcha.client.vo.CheckCodeReq;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.tools.utils.Jsons;
import com.dorvilin.security.component.zuul.FilterUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.dorvilin.security.component.zuul.exp.SecurityZuulException;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.util.Base64Utils;
import org.springframework.util.StringUtils;

@Component
public class CaptchaFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(CaptchaFilter.class);

    @Autowired
    private ServerCaptchaClient captchaClient;


    @Autowired
    @Qualifier("check-captcha-url")
    private LocalCache localCache;


    @Override
    public String filterType() {
        return "pre";
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.CHECK_CAPTCHA_FILTER_ORDER;
    }

    @Override
    public boolean shouldFilter() {
        RequestContext ctx= RequestContext.getCurrentContext();
        if(ctx.get("hard-break")!=null){
            return false;
        }else if(ctx.get("sys-admin-app")!=null) {
            return false;
        }
        String uri=ctx.getRequest().getRequestURI();
        log.debug("Should check captcha ?");
        // The lookup key is the HTTP method, one space and the request URI, for example "POST
        // /login". It matches the format CaptchaCacheFlushLogic stores.
        return localCache.contains(ctx.getRequest().getMethod()+" "+uri);
    }

    @Override
    public Object run() throws ZuulException {
        RequestContext ctx= RequestContext.getCurrentContext();
        HttpServletRequest request = ctx.getRequest();
        try {
            String captchaInfo = request.getHeader("X-Validate-Info");
            // A missing or empty header is rejected with code 552 before the captcha service is
            // contacted.
            if (StringUtils.isEmpty(captchaInfo)) {
                FilterUtils.forbidden("图形验证码检验失败", 552);
                return null;
            }
            try {
                Map captcha;
                try {
                    // The header may be Base64-encoded JSON or plain JSON. A raw value such as
                    // {"code":"ab12","uuid":"u1"} is not valid Base64, so decoding throws and the
                    // fallback parses it as it stands.
                    byte[] info = Base64Utils.decodeFromString(captchaInfo);
                    captcha = Jsons.parse(info,Map.class);
                }catch (Exception e){
                    try {
                        captcha = Jsons.parse(captchaInfo,Map.class);
                    }catch (Exception e1){
                        FilterUtils.forbidden("图形验证码检验失败", 552);
                        return null;
                    }
                }
                log.info("captcha: {}", captcha);
                if (null == captcha) {
                    FilterUtils.internalServerError("X-Validate-Info不能为空");
                    return null;
                }
                CheckCodeReq checkCodeReq=new CheckCodeReq();
                // A value that is not a string makes the cast throw. The enclosing catch turns
                // that into an internal server error carrying the exception message.
                checkCodeReq.setCode((String)captcha.get("code"));
                checkCodeReq.setUuid((String)captcha.get("uuid"));
                boolean isCaptchaSuccess = captchaClient.checkCode(checkCodeReq);
                if (!isCaptchaSuccess) {
                    FilterUtils.fail("图形验证码不正确",ZuulComponentConstants.INTERNAL_SERVER_ERROR,551);
                    return null;
                }
            } catch (Exception e) {
                FilterUtils.internalServerError(e.getMessage());
                return null;
            }
            // Only a passing check reaches this point, so forwarding stays on with status 200.
            ctx.setSendZuulResponse(true);
            ctx.setResponseStatusCode(HttpServletResponse.SC_OK);
        } catch (Exception e) {
            log.error("图形验证码检验异常：{}", e.getMessage(), e);
            // This catches whatever the inner handlers let through, such as an exception raised
            // inside a FilterUtils call, and reports it with code 552.
            FilterUtils.fail(552, ctx, new SecurityZuulException(e.getMessage()));
        }
        return null;
    }

}
