package com.dorvilin.security.node.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 资源及可访问该资源的角色（按资源汇总）
 */
@Data
public class ResourceAndRole implements Serializable {

    /** 资源编号 */
    private Integer id;

    /** ui界面标示 */
    private String tag;

    /** 权限范围类型（JSON 数组） */
    private String scopes;

    /** 角色编号 */
    private List<Integer> roleIdList;
}
