package com.dorvilin.security.node.pojo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 角色资源（表 s_role_resource）
 */
@Data
public class SRoleResource implements Serializable {

    /** 编号 */
    private Integer id;

    /** 角色编号 */
    private Integer roleId;

    /** 资源编号 */
    private Integer resourceId;

    /** 权限表达式 */
    private String expression;

    /** 状态 */
    private Integer state;

    /** 创建时间 */
    private Date createTime;

    /** 修改时间 */
    private Date updateTime;
}
