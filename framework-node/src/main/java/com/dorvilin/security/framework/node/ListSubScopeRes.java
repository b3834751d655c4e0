/*
 * Serializable result holding a parent scope type with its scope details next to a child scope
 * type with its child scope details, all plain fields with Lombok accessors, toString and
 * equality.
 */
package com.dorvilin.security.framework.node;

import com.dorvilin.security.framework.node.dto.ScopeInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class ListSubScopeRes implements Serializable {

    @ApiModelProperty(notes = "父范围类型")
    private String parentScope;
    @ApiModelProperty(notes = "父范围详情")
    private List<ScopeInfo> parentScopeInfoList;
    /**
     * The child scope type is held under the plain name scope, while the parent fields use the
     * parent prefix.
     */
    @ApiModelProperty(notes = "子范围类型")
    private String scope;
    @ApiModelProperty(notes = "子范围详情")
    private List<ScopeInfo> scopeInfoList;
}
