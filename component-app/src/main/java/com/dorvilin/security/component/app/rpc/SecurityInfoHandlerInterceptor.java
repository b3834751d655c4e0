/*
 * Reads the application, user and security headers before each handled request, fills
 * SecurityContext and the SecurityHeaderLocal used for forwarding, and clears both on completion.
 * With a user and parsed security info, any SecurityResource is made uncontrolled, and ${...}
 * parts of the expression are evaluated against the user and startup function set.
 */
package com.dorvilin.security.component.app.rpc;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.app.expression.ExpressionFunctionHolder;
import com.dorvilin.security.component.app.expression.RequestContext;
import com.dorvilin.security.component.consensus.map.SecurityResource;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.consensus.tool.SecurityHeadService;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.ExpressionException;
import org.springframework.expression.spel.support.SimpleEvaluationContext;
import org.springframework.web.servlet.HandlerInterceptor;

public class SecurityInfoHandlerInterceptor implements HandlerInterceptor {
    private final static Logger log = LoggerFactory.getLogger(SecurityInfoHandlerInterceptor.class);

    @Autowired
    private ExpressionFunctionHolder expressionFunctionHolder;

    @Autowired
    private ExpressionParser expressionParser;

    @Autowired
    private SecurityHeadService securityHeadService;

    /**
     * 这里处理流程这里统一处理了
     * 用户安全信息处理
     * 应用信息处理
     * 用户判断信息处理（这里仅做状态核查，具体请求必须在具体的业务逻辑下实现判断）
     */
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        SecurityInfo securityInfo = null;
        SsoUserInfo ssoUserInfo = null;
        ApplicationInfo applicationInfo = null;

        // 应用信息
        String appInfo = request.getHeader("X-Application-Info");
        // Presence alone triggers the lookup, so an empty value still counts, unlike the
        // isNotBlank check used for the security header.
        if (Objects.nonNull(appInfo)) {
            applicationInfo = securityHeadService.APPLICATION_INFO();
            log.debug("ApplicationInfo: {}", appInfo);
        }

        // 用户信息（非强制，后续存在匿名用户）
        String ssoUserInfoStr = request.getHeader("X-SSO-User-Info");
        if (Objects.nonNull(ssoUserInfoStr)) {
            // 拉取用户信息
            ssoUserInfo = securityHeadService.SSO_USER_INFO();
            log.debug("SSOUserInfo: {}", ssoUserInfo);
        }

        // Without a user, any security header is ignored and an uncontrolled SecurityInfo is used
        // in the else branch.
        if (Objects.nonNull(ssoUserInfo)) {
            // 当前存在用户信息时，进行用户安全信息获取
            // 存在参数提交
            RequestContext requestContext = new RequestContext();
            requestContext.setUser(ssoUserInfo);
            requestContext.setFunc(expressionFunctionHolder.getFunc());
            String securityInfoJSON = request.getHeader("X-Security-Info");
            if (StringUtils.isNotBlank(securityInfoJSON)) {
                securityInfo = securityHeadService.SECURITY_INFO_HEADER();
                log.debug("SecurityInfo：{}", securityInfo);
                // A null result leaves securityInfo null, so SecurityContext.getSecurityInfo()
                // fails its assertion for this request.
                if (Objects.nonNull(securityInfo)) {
                    if (Objects.nonNull(securityInfo.getSecurityResource())) {
                        // 存在安全资源时，强制替换为不受控的安全资源
                        log.warn("Non perm control for this application.");
                        // A supplied resource is discarded; a null one stays null.
                        securityInfo.setSecurityResource(new SecurityResource(false));
                    }
                    // 用户安全表达式处理
                    if (StringUtils.isNotBlank(securityInfo.getExpression())) {
                        log.debug("SecurityResource expression：{}", securityInfo.getExpression());
                        // Allows only property reads and instance method calls on the
                        // RequestContext root, for example ${user.<property>} or ${func.<provider
                        // name>.<method>(...)}.
                        EvaluationContext evaluationContext = SimpleEvaluationContext.forReadOnlyDataBinding()
                                .withInstanceMethods()
                                .withRootObject(requestContext)
                                .build();
                        // The expression is replaced by its rendered text, which is what
                        // SecurityContext and the forwarded header carry.
                        securityInfo.setExpression(parseExpression(securityInfo.getExpression(), evaluationContext));
                    }
                }
            } else {
                log.debug("不存在安全信息");
                securityInfo = new SecurityInfo();
                securityInfo.setSecurityResource(new SecurityResource(false));
            }
        } else {
            securityInfo = new SecurityInfo();
            securityInfo.setSecurityResource(new SecurityResource(false));
        }
        // 当前安全相关信息，初始化
        SecurityContext.init(ssoUserInfo, securityInfo, applicationInfo);
        // 当前安全相关信息，请求跳转时传递使用
        SecurityHeaderLocal securityHeaderLocal = new SecurityHeaderLocal();
        securityHeaderLocal.setAppInfo(appInfo);
        // Re-encoded from the possibly rewritten object, so downstream services receive the
        // uncontrolled resource and the rendered expression. The other two headers are forwarded
        // as received.
        securityHeaderLocal.setSecurity(JSONUtils.objectToUTF8Base64Code(securityInfo));
        securityHeaderLocal.setSsoInfo(ssoUserInfoStr);
        SecurityHeaderLocal.init(securityHeaderLocal);
        // Returns true in every branch, so this interceptor never stops a request.
        return true;
    }

    /**
     * 请求结束，清除本线程的安全信息，线程复用或派生子线程时不再带出上一请求的用户
     */
    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        SecurityContext.init(null, null, null);
        SecurityHeaderLocal.init(null);
    }

    /**
     * Copies the text to the result and replaces each ${...} span with the string form of its SpEL
     * value; a null value appends "null". flag counts characters since the opening $, tmp holds
     * the raw span and varVal only the inner expression. Example "a${x}b": a is copied, $ and { go
     * to tmp, x goes to both, } evaluates x, and b is copied.
     */
    private String parseExpression(String expression, EvaluationContext evaluationContext){
        int flag = 0;
        StringBuilder tmp = new StringBuilder();
        StringBuilder varVal = new StringBuilder();
        StringBuilder result = new StringBuilder();
        for (int n = 0; n < expression.length(); n++) {
            char c = expression.charAt(n);
            // 识别 $/{ 关键字，统一选到临时字符串
            if (c == '$' || (c == '{' && flag > 0)) {
                flag++;
                tmp.append(c);
                continue;
            }
            // 当前循环深度超过100，识别为不合法表达式，统一整体续上
            if (flag >= 100) {
                result.append(tmp.toString());
                flag = 0;
                varVal.delete(0, varVal.length());
                tmp.delete(0, tmp.length());
            }
            if(flag == 0){
                result.append(c);
            }
            if (c == '}' && flag > 0) {
                // 当前字符串已闭合SpE，进行解析，解析错误不终止解析，直接加入到原表中
                log.debug("SPE is {}", varVal);
                try {
                    // Only ExpressionException is caught; when it occurs, the raw span plus the
                    // closing } is kept.
                    result.append(expressionParser.parseExpression(varVal.toString()).getValue(evaluationContext));
                } catch (ExpressionException e) {
                    log.warn("SPE Error in Expression.", e);
                    result.append(tmp).append(c);
                }
                flag = 0;
                varVal.delete(0, varVal.length());
                tmp.delete(0, tmp.length());
            }
            // 当前字符串已识别 $/{ 关键字，进行收集
            if (flag > 0) {
                flag++;
                tmp.append(c);
                varVal.append(c);

            }
        }
        // 末尾未闭合的 $/{ 内容原样续上
        result.append(tmp);
        return result.toString();
    }
}
