/*
 * Flat serializable row of resource display data plus roleId; Lombok generates accessors, equals
 * and hashCode over all eight fields.
 */
package com.dorvilin.security.node.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 资源摘要（用户界面组件）
 */
@Data
public class ResourceDigest implements Serializable {

    private Integer id;

    /** 授予该资源的角色编号 */
    private Integer roleId;

    private Integer superId;

    private String name;

    private String jsName;

    private Integer num;

    private String tag;

    private Integer resType;
}
