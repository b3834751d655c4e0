/*
 * Serializable holder of a parent scope type and the details of its scopes, with Lombok generating
 * getters, setters, toString, equals and hashCode from both fields.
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
public class ListSubScope implements Serializable {

    @ApiModelProperty(notes = "父范围类型")
    private String parentScope;
    /**
     * Several parent scope details can be carried for the one parent scope type.
     */
    @ApiModelProperty(notes = "父范围详情")
    private List<ScopeInfo> parentScopeInfoList;
}
