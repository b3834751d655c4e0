/*
 * Around advice that reroutes a service call by the current user's type. With no user info or a
 * blank user type, the call goes through unchanged. Otherwise a target whose simple class name
 * starts with the user type proceeds as is. Failing that, the beans
 * `SpringUtil.getBeansByInterface` returns for the target's class are searched, and the call is
 * invoked reflectively on the first one whose name matches. If none matches, it falls back to the
 * original target.
 */
package com.dorvilin.security.component.consensus.utils;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.ysscale.framework.utils.SpringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务切面
 *
 */
public class ServiceAop {

    private static final Logger log = LoggerFactory.getLogger(ServiceAop.class);


    public Object around(ProceedingJoinPoint point) throws Throwable {
        log.debug("ServiceAop 进入切面 {}", point.getTarget());

        SsoUserInfo ssoUserInfo = RoleScopeUtil.getUserInfo();
        if (Objects.isNull(ssoUserInfo) || StringUtils.isBlank(ssoUserInfo.getUserType())) {
            return point.proceed();
        } else {
            Class clazz = point.getTarget().getClass();
            String userType = ssoUserInfo.getUserType();
            // The prefix match is case-sensitive; for example, user type "Admin" matches
            // "AdminOrderService" but not "adminOrderService".
            if(clazz.getSimpleName().startsWith(userType)){
                return point.proceed();
            }
            log.debug("ServiceAop 切面代理开始 {}", clazz);
            List<Object> objects = SpringUtil.getBeansByInterface(clazz);
            // The list is scanned in order, so when several beans share the prefix, only the first
            // one is used.
            for (Object o : objects) {
                if(o.getClass().getSimpleName().startsWith(userType)){
                    MethodSignature methodSignature = (MethodSignature) point.getSignature();
                    // The method is matched by name and parameter types, so overloads resolve to the
                    // intercepted one.
                    Method method = getMethodByName(o.getClass().getMethods(), methodSignature.getMethod().getName(), methodSignature.getMethod().getParameterTypes());
                    log.debug("ServiceAop 切面代理 切换实现类 {} {} {}", o.getClass().getSimpleName(), o, method);
                    // The original arguments are passed through; what the chosen bean throws is
                    // rethrown unwrapped.
                    try {
                        return method.invoke(o, point.getArgs());
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Reached only when no returned bean's simple name starts with the user type.
            log.debug("ServiceAop 切面代理 无匹配,执行默认 {}", clazz);
            return point.proceed();
        }


    }


    /**
     * Scans the public methods, including inherited ones, for the first with an equal name and an
     * identical parameter-type array; if none is found, it logs an error and returns null.
     */
    private Method getMethodByName(Method methods[], String methodName, Class<?>[] parameterTypes) {
        for (Method method : methods) {
            if (method.getName().equals(methodName) && Arrays.equals(method.getParameterTypes(), parameterTypes)) {
                return method;
            }
        }
        log.error("ServiceAop 获取代理类异常");
        return null;
    }


}
