/*
 * Holds one resource URL together with its scope types and the roles bound to it; Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.dorvilin.security.node.dto;

import com.dorvilin.security.framework.node.dto.RoleInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 资源和资源对应的角色 DTO
 */
@Data
public class ResourceAndRoleDto implements Serializable {

    /**
     * Method and path in one string, such as POST@/xxx/xx.
     */
    @ApiModelProperty(notes = "资源url  POST@/xxx/xx")
    private String url;

    @ApiModelProperty(notes = "资源范围类型  [1,2,3]")
    private List<String> scopeList;

    @ApiModelProperty(notes = "资源对应角色")
    private List<RoleInfo> roleList;


}
