/*
 * Response that repeats the parent and child scope types and lists entries that each pair a child
 * scope with its parent, with Lombok accessors and field-based equality.
 */
package com.dorvilin.security.framework.node;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class ListSubScopeInfoRes extends JRequest {

    @ApiModelProperty(notes = "查询子范围的来源类型")
    private String parentScope;
    @ApiModelProperty(notes = "子范围类型")
    private String childScope;
    /**
     * Each entry carries both parent and child identifiers, so results for several parents can
     * share this one list.
     */
    @ApiModelProperty(notes = "查询子范围的来源范围")
    private List<ListSubScopeInfoWithParentRes> childScopeInfo;
}
