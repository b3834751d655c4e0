/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.em;

/**
 * 服务通用异常：编码即国际化键，附默认描述
 */
public enum ServerExp {

    业务异常("JSL-sys-business_exp", "业务异常"),

    系统异常("JSL-sys-system_exp", "系统异常"),

    技术异常("JSL-sys-technology_exp", "技术异常");

    private final String code;

    private final String msg;

    ServerExp(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
