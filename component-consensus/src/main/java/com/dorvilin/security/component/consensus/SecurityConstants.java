package com.dorvilin.security.component.consensus;

/**
 * HTTP header names match case-insensitively, so a new header must differ by more than case.
 * SSO_EXCEPTION_CODE 47100 sits outside the 44xxx and 45xxx ranges in RpcConstants. The Redis
 * prefixes already end with REDIS_DIR, so "SECURITY:" + "a" gives "SECURITY:a".
 */
public interface SecurityConstants {

    /** JWT 鉴权信息请求头 */
    String SECURITY_INFO_HEADER = "X-Security-Info";

    /** SSO 用户信息请求头 */
    String SSO_USER_INFO_HEADER = "X-SSO-User-Info";

    /** Zuul 请求来源 */
    String APPLICATION_INFO_HEADER = "X-Application-Info";

    /** 国际化信息请求头 */
    String LANGUAGE_INFO_HEADER = "X-Language-Info";

    /** 刷新的TOKEN信息 */
    String NEW_TOKEN_HEADER = "X-New-Token";

    /** JWT 认证头 */
    String TOKEN_HEADER = "Authorization";

    /** 请求设备信息 */
    String REQUEST_DEVICE_INFO = "X-Device-Info";

    /** 不必须 TOKEN 头 */
    String UNNECESSARY_TOKEN_HEADER = "X-Token";

    /** 校验信息的 客户端数据加密 */
    String VALIDATE_INFO = "X-Validate-Info";

    /** 入口类型 */
    String ENTRY_TYPE = "X-Entry-Type";

    /** 当前拥有该类型请求的TOKEN的参数定义 */
    String TOKEN_PARAMETER = "token";

    /** 设备请求 公司 */
    String EQUIPMENT_COMPNAY = "X-Company";

    /** 设备请求 唯一标识码  */
    String EQUIPMENT_HEADER = "X-Equipment-Info";

    /** 设备请求 密钥 */
    String EQUIPMENT_SECRET = "X-Equipment-Secret";

    /** 设备请求 密钥索引 */
    String EQUIPMENT_KEY = "X-Equipment-Key";

    /** 设备请求 归属对象 */
    String EQUIPMENT_ATTRIBUTION = "X-Equipment-Attribution";

    /** 设备请求 校验 */
    String EQUIPEMT_CHECK = "X-Equipment-Check";

    /** 三方请求头 */
    String VPS_HEADER = "X-VPS-Info";

    /** SSO服务异常码 */
    Integer SSO_EXCEPTION_CODE = 47100;

    /** Redis前缀 */
    String SECURITY_REDIS_KEY = "SECURITY:";

    /** Redis前缀 */
    String SERVICE_REDIS_KEY = "SERVICE:";

    /** Redis目录符号 */
    String REDIS_DIR = ":";

}
