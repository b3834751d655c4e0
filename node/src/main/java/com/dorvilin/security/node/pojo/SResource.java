package com.dorvilin.security.node.pojo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 资源（菜单/功能）（表 s_resource）
 */
@Data
public class SResource implements Serializable {

    /** 资源编号 */
    private Integer id;

    /** 应用标识 */
    private String appId;

    /** 名称 */
    private String name;

    /** 翻译名称 */
    private String jsName;

    /** 应用类型 0 APP 1 MH-PC 2 AG-PC 3 AD-PC */
    private Integer appType;

    /** 资源类型 0-目录资源 1-功能资源 2-功能目录 */
    private Integer resType;

    /** 上级资源编号，0 为顶级 */
    private Integer superId;

    /** 同级排序 */
    private Integer num;

    /** ui界面标示 */
    private String tag;

    /** 权限范围类型（JSON 数组） */
    private String scopes;

    /** 状态 */
    private Integer state;

    /** 创建时间 */
    private Date createTime;

    /** 修改时间 */
    private Date updateTime;
}
