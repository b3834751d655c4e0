/*
 * Request body listing the roles to delete, extending JRequest, with accessors generated by
 * Lombok.
 */
package com.dorvilin.security.node.ato.role;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("删除角色")
public class DeleteRoleRequest extends JRequest {

    /**
     * Role ids are Integers, and the list is not marked required.
     */
    @ApiModelProperty(notes = "要删除的角色标识")
    private List<Integer> roleIds;
}
