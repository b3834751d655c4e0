/*
 * Holds one scope entry in two short fields, i and s, which Lombok @Data exposes as getI and getS.
 */
package com.dorvilin.security.framework.node.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ScopeInfo implements Serializable {
    @ApiModelProperty(notes = "具体范围id")
    private String i;
    @ApiModelProperty(notes = "具体范围标识sign")
    private String s;

    /**
     * Long-named aliases for i and s. Both fastjson and Jackson skip these getters, so serialized
     * JSON carries only the short names i and s. The setters stay usable for reading, so input may
     * supply either scopeId and scopeSign or i and s.
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public String getScopeId(){
        return i;
    }

    @JSONField
    @JsonSetter
    public void setScopeId(String scopeId){
        this.i = scopeId;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public String getScopeSign(){
        return s;
    }

    @JSONField
    @JsonSetter
    public void setScopeSign(String scopeSign){
        this.s = scopeSign;
    }

}
