/*
 * Request body for updating a role's resources, holding a required role id and a list of resource
 * expressions.
 */
package com.dorvilin.security.node.ato.role;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("更新角色资源")
public class UpdateRoleResourceRequest extends JRequest {

    @ApiModelProperty(notes = "角色标识",required = true)
    private Integer roleId;
    /**
     * Each entry pairs a required resource id with an optional expression, and the list itself is
     * not marked required.
     */
    @ApiModelProperty(notes = "资源表达式")
    private List<ResourceExpression> resourceExpressions;

    @ApiModel("资源表达式")
    @Data
    public static class ResourceExpression {
        @ApiModelProperty(notes = "资源标识",required = true)
        private Integer rescoure;
        @ApiModelProperty(notes = "表达式")
        private String expression;
    }

}
