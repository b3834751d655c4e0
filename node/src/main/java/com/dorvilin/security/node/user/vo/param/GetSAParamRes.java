/*
 * Serializable response item for one parameter, holding its number, key, display name and current
 * value.
 */
package com.dorvilin.security.node.user.vo.param;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel("参数")
@Data
public class GetSAParamRes implements Serializable {

    @ApiModelProperty(notes = "参数编号")
    private Integer id;

    @ApiModelProperty(notes = "参数键")
    private String key;

    @ApiModelProperty(notes = "参数名")
    private String name;

    @ApiModelProperty(notes = "参数值")
    private String value;
}
