/*
 * A serializable role record whose accessors, equals, hashCode and toString come from Lombok
 * @Data. It holds the scope data in two forms: scopeInfoList is a flat list, while
 * scopeTypeScopeInfo groups ScopeInfo lists under a string key.
 */
package com.dorvilin.security.framework.node.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class RoleInfo implements Serializable {
    @ApiModelProperty(notes = "角色标识")
    private Integer id;
    @ApiModelProperty(notes = "角色权限范围类型")
    private String scope;
    @ApiModelProperty(notes = "角色权限范围关联范围类型")
    private List<String> subScopeList;
    @ApiModelProperty(notes = "角色权限范围内容")
    private List<ScopeInfo> scopeInfoList;
    @ApiModelProperty(notes = "查询子范围内容后，填充的各层级范围内容")
    private Map<String, List<ScopeInfo>> scopeTypeScopeInfo;
}
