/*
 * Shared gateway constants: filter order numbers grouped by filter family, flag and session key
 * names, system application ids, common context keys and HTTP status codes. Zuul runs lower filter
 * orders first, so within a family these numbers set the sequence. Several values repeat, for
 * example order 1 in three families and order 3 for both VPS_SERVICE_ORDER and VPS_API_LIMIT.
 */
package com.dorvilin.security.component.zuul;

import java.util.Arrays;
import java.util.List;

/**
 * zuul 网关相关的常量
 */
public interface ZuulComponentConstants {

    /**
     * 基础过滤器顺序
     */

    Integer SYS_ADMIN_FILTER_ORDER = 1;

    Integer CHECK_CAPTCHA_FILTER_ORDER = 2;

    Integer VERIFY_TOKEN_FILTER_ORDER = 3;

    Integer APPLICATION_IDENTIFICATION_FILTER_ORDER = 4;

    Integer PERMISSION_FILTER_ORDER = 30;

    Integer BIZ_SERVER_ROUTE_FILTER_ORDER = 40;

    /**
     * Although it is declared last, 35 runs after the permission filter at 30 and before the
     * business route filter at 40.
     */
    Integer SIGNATURE_ORDER_FILTER_ORDER = 35;



    /**
     * 设备的过滤器顺序
     */

    Integer EQUIPMENT_FILTER_ORDER = 1;

    /**
     * Has the same order, 3, as ATTRIBUTION_EQUIPMENT_FILTER_ORDER below.
     */
    @Deprecated
    Integer ANROID_EQUIPMENT_FILTER_ORDER = 3;

    Integer ATTRIBUTION_EQUIPMENT_FILTER_ORDER = 3;

    Integer DOUCMENT_EQUIPMENT_FILTER_ORDER = 4;

    Integer AUTH_EQUIPMENT_FILTER_ORDER = 5;

    Integer WEAK_ATTRIBUTION_EQUIPMENT_FILTER_ORDER = 6;

    /**
     * At 60, the link filter comes after the other equipment filters, which are numbered 1 to 6.
     */
    Integer EQUIPMENT_LINK_FILTER_ORDER = 60;


    /**
     * VPS 过滤器顺序
     */
    Integer VPS_FILTER_ORDER = 1;

    Integer VPS_EQUIPMENT_ORDER = 2;

    Integer VPS_SERVICE_ORDER = 3;

    Integer VPS_API_LIMIT = 3;


    /**
     * Response-side orders: international at 10, then signature at 20, then data packing at 50.
     */
    Integer RESPONSE_INTERNATIONAL = 10;

    Integer RESPONSE_SIGNATURE = 20;

    Integer RESPONSE_DATA_PACK = 50;



    /**
     * 过滤拦截flag
     */

    String VERIFY_TOKEN_FLAG = "verify-token";

    String APPLICATION_IDENTIFICATION_FLAG = "application-identification";


    String SYS_ADMIN_FLAG = "sys-admin-app";



    /**
     * 请求session相关常量
     */
    String APPLICATION_ID = "application-id";

    /**
     *登录登出
     */
    String SYS_SSO_LOGIN_APP_ID = "sys.sso.login";
    String SYS_SSO_LOGOUT_APP_ID = "sys.sso.logout";
    String SYS_SSO_USER_SESSION = "sys.sso.user.session";
    String SYS_SSO_CHILD_USER_SESSION = "sys.sso.child.user.session";
    String SYS_SSO_CHILD_DEVICES = "sys.sso.child.devices";

    /**
     * 行为记录与调整
     */
    String SYS_ACTION_SESSION = "sys.sso.action.session";
    String SYS_ACTION_ADJUSTER = "sys.sso.action.adjuster";
    String SYS_ACTION_SESSION_ID = "sys.sso.action.session.id";

    String SYS_SSO_TYPED_USER_SESSION = "sys.sso.typed.user.session";
    String SYS_SSO_TYPES_APP_ID = "sys.sso.types";
    String SYS_SECURITY_UI_COMPONENTS_APP_ID = "sys.security.ui.components";
    String SYS_CAPTCHA_CODE_APP_ID = "sys.captcha.code";


    /**
     * SYS_CAPTCHA_CODE_APP_ID and the action keys are not in this list. Arrays.asList gives a
     * fixed-size list, so calling add or remove throws UnsupportedOperationException.
     */
    List<String> SYSTEM_APP_ID_LIST = Arrays.asList(
            SYS_SSO_LOGIN_APP_ID,
            SYS_SSO_LOGOUT_APP_ID,
            SYS_SSO_TYPES_APP_ID,
            SYS_SECURITY_UI_COMPONENTS_APP_ID,
            ZuulComponentConstants.SYS_SSO_USER_SESSION,
            ZuulComponentConstants.SYS_SSO_TYPED_USER_SESSION,
            SYS_SSO_CHILD_USER_SESSION,
            SYS_SSO_CHILD_DEVICES
    );


    /**
     * 公用
     */
    String ROUTE_HOST = "routeHost";

    String VALIDATE_ID = "validate.id";


    String COMPONENT_FLUSH_CACHE_COMMAND = "cache.flush.";


    /**
     * 常用响应码
     */
    Integer FORBIDDEN = 403;
    /**
     * These codes and FORBIDDEN above are the HTTP statuses that FilterUtils sets through its
     * forbidden, unauthorized, notFound and internalServerError helpers.
     */
    Integer UNAUTHORIZED = 401;
    Integer NOT_FOUND = 404;
    Integer INTERNAL_SERVER_ERROR = 500;


}
