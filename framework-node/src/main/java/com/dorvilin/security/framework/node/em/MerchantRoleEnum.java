/*
 * A fixed set of merchant roles, each carrying a distinct integer roleId from 1 to 6.
 */
package com.dorvilin.security.framework.node.em;

public enum  MerchantRoleEnum {
    商户管理员(1),
    知鲜到(2),
    吉卡云(3),
    进销存(4),
    基础功能(5),
    权限管理(6);
    private Integer roleId;

    MerchantRoleEnum(Integer roleId) {
        this.roleId = roleId;
    }

    public Integer getRoleId() {
        return roleId;
    }
}
