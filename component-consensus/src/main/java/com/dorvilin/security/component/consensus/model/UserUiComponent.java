package com.dorvilin.security.component.consensus.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Objects;
import java.util.TreeSet;

/**
 * One UI node. type is 0 for a directory and 1 for a function, per the example; superId holds the
 * parent's id. resourceColumns is left out of JSON when it is null or empty, and its TreeSet keeps
 * columns ordered by ResourceColumn.order.
 */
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserUiComponent that = (UserUiComponent) o;
        return Objects.equals(tag, that.tag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tag);
    }

    public Integer getId() {
        return this.id;
    }
    
    public Integer getSuperId() {
        return this.superId;
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getJsName() {
        return this.jsName;
    }
    
    public Integer getNum() {
        return this.num;
    }
    
    public String getTag() {
        return this.tag;
    }
    
    public Integer getType() {
        return this.type;
    }
    
    public TreeSet<ResourceColumn> getResourceColumns() {
        return this.resourceColumns;
    }
    
    public void setId(final Integer id) {
        this.id = id;
    }
    
    public void setSuperId(final Integer superId) {
        this.superId = superId;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public void setJsName(final String jsName) {
        this.jsName = jsName;
    }
    
    public void setNum(final Integer num) {
        this.num = num;
    }
    
    public void setTag(final String tag) {
        this.tag = tag;
    }
    
    public void setType(final Integer type) {
        this.type = type;
    }
    
    public void setResourceColumns(final TreeSet<ResourceColumn> resourceColumns) {
        this.resourceColumns = resourceColumns;
    }
    
    @Override
    public String toString() {
        return "UserUiComponent(id=" + this.getId() + ", superId=" + this.getSuperId() + ", name=" + this.getName() + ", jsName=" + this.getJsName() + ", num=" + this.getNum() + ", tag=" + this.getTag() + ", type=" + this.getType() + ", resourceColumns=" + this.getResourceColumns() + ")";
    }
}
