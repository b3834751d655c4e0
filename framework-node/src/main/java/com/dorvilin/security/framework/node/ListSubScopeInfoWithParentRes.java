/*
 * One child scope paired with its parent scope, each given by an id and a sign, with Lombok
 * getters, setters, toString and equality built from these four fields.
 */
package com.dorvilin.security.framework.node;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class ListSubScopeInfoWithParentRes extends JRequest {

    /**
     * Parent fields sit beside the child fields so each entry can be matched back to the parent it
     * belongs to.
     */
    @ApiModelProperty(notes = "父 具体范围id")
    private String parentScopeId;
    @ApiModelProperty(notes = "父 具体范围标识")
    private String parentScopeSign;

    @ApiModelProperty(notes = "具体范围id")
    private String scopeId;
    @ApiModelProperty(notes = "具体范围标识")
    private String scopeSign;
}
