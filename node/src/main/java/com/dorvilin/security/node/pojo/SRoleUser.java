package com.dorvilin.security.node.pojo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户角色（表 s_role_user）
 */
@Data
public class SRoleUser implements Serializable {

    /** 编号 */
    private Integer id;

    /** 角色编号 */
    private Integer roleId;

    /** 用户标识 */
    private Long userId;

    /** 用户类型 */
    private String userType;

    /** 角色权限范围详情（JSON） */
    private String scopeInfo;

    /** 状态 */
    private Integer state;

    /** 创建时间 */
    private Date createTime;

    /** 修改时间 */
    private Date updateTime;
}
