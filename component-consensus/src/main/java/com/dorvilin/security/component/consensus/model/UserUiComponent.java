/*
 * Models a UI menu or function entry with its parent id, sort number, translation key and column
 * set, where identity rests on tag alone. Jackson leaves resourceColumns out of the output when it
 * is null or empty.
 */
package com.dorvilin.security.component.consensus.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Objects;
import java.util.TreeSet;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserUiComponent {

    @ApiModelProperty(notes = "编号")
    private Integer id;

    @ApiModelProperty(notes = "父编号")
    private Integer superId;

    //名称
    @ApiModelProperty(notes = "名称")
    private String  name;

    //国际化标识
    @ApiModelProperty(notes = "国际化标识")
    private String  jsName;

    @ApiModelProperty(notes = "排列序号")
    private Integer num ;

    //tag 不能重复
    @ApiModelProperty(notes = "资源路径")
    private String tag ;

    @ApiModelProperty(notes = "类型" , example = "0-目录 1-功能")
    private Integer type ;

    //页面列
    @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
    private TreeSet<ResourceColumn> resourceColumns ;

    /**
     * Only tag is compared, and the getClass check rules out subclasses; two entries with null
     * tags are equal, so distinct entries lacking tags collapse into one in a set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserUiComponent that = (UserUiComponent) o;
        return Objects.equals(tag, that.tag);
    }

    /**
     * Hashes tag alone, matching the single field equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(tag);
    }
}
