package com.dorvilin.security.node.pojo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 角色（表 s_role）
 */
@Data
public class SRole implements Serializable {

    /** 角色编号 */
    private Integer id;

    /** 应用标识 */
    private String appId;

    /** 角色名 */
    private String name;

    /** 备注 */
    private String remark;

    /** 权限范围 */
    private String scope;

    /** 子权限范围（JSON 数组） */
    private String subScopes;

    /** 角色类型 */
    private Integer roleType;

    /** 父角色编号 */
    private Integer superId;

    /** 状态 */
    private Integer state;

    /** 创建时间 */
    private Date createTime;

    /** 修改时间 */
    private Date updateTime;
}
