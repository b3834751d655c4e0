package com.dorvilin.security.node.pojo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 角色资源字段（表 s_role_resource_column）
 */
@Data
public class SRoleResourceColumn implements Serializable {

    /** 编号 */
    private Integer id;

    /** 角色编号 */
    private Integer roleId;

    /** 资源编号 */
    private Integer resourceId;

    /** 数据库字段 */
    private String dbcolumn;

    /** 字段描述 */
    private String description;

    /** 排序 */
    private Integer ordernum;

    /** 状态 */
    private Integer state;

    /** 创建时间 */
    private Date createTime;

    /** 修改时间 */
    private Date updateTime;
}
