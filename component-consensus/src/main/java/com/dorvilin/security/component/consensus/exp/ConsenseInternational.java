/*
 * Error messages of this component, each pairing a key built from JSL_PREFIX with a default
 * description. ConsenseException passes both, through getJsl and getDescription, in the positions
 * its string constructor names code and message.
 */
package com.dorvilin.security.component.consensus.exp;

import com.dorvilin.security.component.consensus.ConsenseConstants;

public enum  ConsenseInternational {

    无效请求(ConsenseConstants.JSL_PREFIX+"request_invalid","无效请求"),

    设备文件头信息不存在(ConsenseConstants.JSL_PREFIX+"equipment_mistake","设备文件头信息不存在"),

    设备文件头信息无效(ConsenseConstants.JSL_PREFIX+"equipment_invliad","设备文件头信息无效"),

    三方类型无效(ConsenseConstants.JSL_PREFIX+"vps_type_invliad","三方类型无效"),

    设备类型不支持(ConsenseConstants.JSL_PREFIX+"device_type_invliad","设备类型不支持"),

    三方文件头信息不存在(ConsenseConstants.JSL_PREFIX+"vps_mistake","三方文件头信息不存在"),

    三方文件头信息无效(ConsenseConstants.JSL_PREFIX+"vps_invliad","三方文件头信息无效"),

    三方设备无效(ConsenseConstants.JSL_PREFIX+"vps_equipment_invliad","三方设备无效"),

    设备不存在或设备已解绑(ConsenseConstants.JSL_PREFIX+"equipment_not_exist_or_unbind","设备不存在或设备已解绑"),

    授权设备不存在(ConsenseConstants.JSL_PREFIX+"auth_equipment_not_exist","授权设备不存在"),

    弱归属设备不存在(ConsenseConstants.JSL_PREFIX+"weak_equipment_not_exist","弱归属设备不存在"),

    归档设备不存在(ConsenseConstants.JSL_PREFIX+"document_equipment_not_exist","归档设备不存在"),

    请求参数不存在(ConsenseConstants.JSL_PREFIX+"param_not_exist","请求参数不存在"),

    请求参数无效(ConsenseConstants.JSL_PREFIX+"param_invalid","请求参数无效"),

    设备密钥不存在(ConsenseConstants.JSL_PREFIX+"key_not_exist","设备密钥不存在"),

    设备密钥无效(ConsenseConstants.JSL_PREFIX+"key_invalid","设备密钥无效"),

    /**
     * The description here is 路由请求超时 and the key suffix is route_timeout. This is the only entry
     * whose description differs from its constant name.
     */
    Feign请求超时(ConsenseConstants.JSL_PREFIX+"route_timeout","路由请求超时"),

    编号无效(ConsenseConstants.JSL_PREFIX+"id_invalid","编号无效"),

    编号不存在(ConsenseConstants.JSL_PREFIX+"id_not_exist","编号不存在")


    ;

    /**
     * Full lookup key, e.g. 无效请求 gives JSL-cons-request_invalid.
     */
    private String jsl;

    /**
     * Default text, equal to the constant's own name except for Feign请求超时.
     */
    private String description;

    /**
     * Enum constructors are implicitly private, so the entries listed above are the complete set
     * of messages.
     */
    ConsenseInternational(String jsl, String description){
        this.jsl = jsl;
        this.description = description;
    }

    public String getJsl() {
        return jsl;
    }

    public String getDescription() {
        return description;
    }
}
