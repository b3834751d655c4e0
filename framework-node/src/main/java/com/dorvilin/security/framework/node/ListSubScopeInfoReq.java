/*
 * Request naming a parent scope type, the child scope type to list and the parent scopes to look
 * under, with Lombok accessors, toString and equality over these three fields.
 */
package com.dorvilin.security.framework.node;

import com.dorvilin.common.model.http.JRequest;
import com.dorvilin.security.framework.node.dto.ScopeInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ListSubScopeInfoReq extends JRequest {

    @ApiModelProperty(notes = "查询子范围的来源类型")
    private String parentScope;
    @ApiModelProperty(notes = "子范围类型")
    private String childScope;
    /**
     * Parent scopes go in a list, so one request can cover several of them.
     */
    @ApiModelProperty(notes = "查询子范围的来源范围")
    private List<ScopeInfo> parentScopeInfo;
}
