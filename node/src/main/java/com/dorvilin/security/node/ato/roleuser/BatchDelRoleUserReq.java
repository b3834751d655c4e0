/*
 * Request to delete several user role entries, named by their ids, for one user.
 */
package com.dorvilin.security.node.ato.roleuser;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@ApiModel("批量删除用户角色")
@Data
public class BatchDelRoleUserReq extends JRequest {

    @ApiModelProperty(notes = "用户标识")
    private Long userId;

    @ApiModelProperty(notes = "用户角色标识")
    private List<Integer> ids;
}
