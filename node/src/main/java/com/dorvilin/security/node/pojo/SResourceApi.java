package com.dorvilin.security.node.pojo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 资源接口（表 s_resource_api）
 */
@Data
public class SResourceApi implements Serializable {

    /** 编号 */
    private Integer id;

    /** 资源编号 */
    private Integer resourceId;

    /** 请求方式 */
    private String method;

    /** 请求地址 */
    private String url;

    /** 是否国际化 */
    private Integer international;

    /** 响应类型 */
    private Integer responseType;

    /** 状态 */
    private Integer state;

    /** 创建时间 */
    private Date createTime;

    /** 修改时间 */
    private Date updateTime;
}
