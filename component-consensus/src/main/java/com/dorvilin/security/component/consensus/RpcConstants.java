package com.dorvilin.security.component.consensus;

/**
 * Two code families live here: five-digit global codes (40000 success, 45000 default, 44xxx token
 * and SSO) and short codes. VPS codes reuse the equipment values 440, 441 and 450. SUCCESS and
 * FAIL are boxed Integers outside the cached -128..127 range, so compare them with equals, not ==.
 */
public interface RpcConstants {

    /** 全局自定义异常Header KEY */
    String GLOBAL_EXCEPTION_HEADER = "cd-exp";

    String GLOBAL_EXCEPTION_HEADER_DEF_FLAG = "cd-exp-flag";

    /**
     * Every header key here starts with "cd-"; keep new keys distinct from these strings.
     */
    String ZUUL_FILTER_PRE_FLAG = "cd-pre-flag";

    String ZUUL_FILTER_SSO_HEADER = "cd-sso-head";

    /** 全局自定义异常成功码 */
    int GLOBAL_SUCCESS_CODE = 40000;

    /** 全局自定义异常默认码 */
    int GLOBAL_EXCEPTION_DEFAULT_CODE = 45000;

    /** 全局自定义异常默认脚标 */
    String GLOBAL_EXCEPTION_DEFAULT_ICODE = "System Error";

    /** Zuul 错误码 */
    int GLOBAL_EXCEPTION_ZUUL_CODE = 45100;


    /** Zuul 错误码 */
    int GLOBAL_EXCEPTION_ZUUL_FAIL_CODE = 45100;

    /** Zuul [缺少Token参数Token]错误码  */
    int GLOBAL_EXCEPTION_ZUUL_NOTOKEN_PARAM_CODE = 44001;

    /** Zuul [提供Token参数错误]错误码  */
    int GLOBAL_EXCEPTION_ZUUL_TOKENPARAM_FAIL_CODE = 44002;

    /** Zuul [SSO Token服务无响应]错误码 */
    int GLOBAL_EXCEPTION_ZUUL_TOKENSERVER_FAIL_CODE = 44003;

    /** SSO Token - login  */
    int GLOBAL_EXCEPTION_SSO_TOKEN_LOGIN = 44100;

    /** SSO Token - verify  */
    int GLOBAL_EXCEPTION_SSO_TOKEN_VERIFY = 44101;

    /** SSO Token - reload  */
    int GLOBAL_EXCEPTION_SSO_TOKEN_RELOAD = 44102;

    /** SSO Register - register  */
    int GLOBAL_EXCEPTION_SSO_USER_REGISTER = 44103;

    /** SSO Register - updateUser  */
    int GLOBAL_EXCEPTION_SSO_USER_UPDATEUSER= 44104;

    /** SSO Register - removeUser  */
    int GLOBAL_EXCEPTION_SSO_USER_REMOVEUSER = 44105;



    /** app接口限流 */
    int APP_API_FLOW_LIMIT = 501;

    /** 应用识别错误 */
    int APP_IDENTIFY_ERROR = 502;

    /** 验证码校验 */
    int CAPTCHA_VALID = 551;

    /** 验证码错误 */
    int CAPTCHA_ERROR = 552;

    /** 服务无效 */
    int SERVICE_INVALID = 553;


    /** 权限校验错误 */
    int PERM_CHECK_ERROR = 403;

    /** 用户未登录 */
    int TOKEN_MISSING = 401;

    /** 用户信息无效 */
    int TOKEN_INVALID = 402;

    /** 用户接口限流 */
    int USER_API_FLOW_LIMIT = 403;

    /** 用户登出 */
    int USER_LOGOUT = 404;

    /** 用户相关异常 */
    int GENERAL_SSO_EXCEPTION = 410;

    /** 设备未传递 */
    int EQUIPMENT_MISSING = 440;

    /** 设备无效 */
    int EQUIPMENT_INVALID = 441;

    /** 无效请求 */
    int REQUEST_INVALID = 442;

    /** 设备异常 */
    int EQUIPMENT_EXCEPTION = 450;

    /** 三方未传递 */
    int VPS_MISSING = 440;

    /** 三方无效 */
    int VPS_INVALID = 441;

    /** 三方异常 */
    int VPS_EXCEPTION = 450;

    /** 参数错误 */
    int ARGUMENTS_ERROR = 601;

    /** 操作不允许 */
    int FLOW_PATH_ERROR = 602;

    /** Feign 调用成功状态 */
    Integer SUCCESS = 200;

    /** Feign 调用异常状态 */
    Integer FAIL = 500;

    /** Feign 执行全局异常 */
    Integer SEVER = 0;

    /** Feign 存在局部异常及信息URL标识 ~ 执行方异常 */
    Integer URL = 1;


}
