/*
 * Serializable pair of a scope id and scope sign, with accessors, equals and hashCode generated by
 * Lombok's @Data.
 */
package com.dorvilin.security.node.ato.resource;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ScopeInfoFull implements Serializable {
    @ApiModelProperty(notes = "具体范围id")
    private String scopeId;
    @ApiModelProperty(notes = "具体范围标识")
    private String scopeSign;
}
