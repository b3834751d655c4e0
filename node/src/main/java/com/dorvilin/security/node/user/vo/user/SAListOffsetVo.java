/*
 * Request for an offset-based list of a main account's sub-accounts, filtered by state and search
 * text and sorted by order.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 偏移查询子账号")
@Data
public class SAListOffsetVo extends JRequest {

    @ApiModelProperty(notes = "主账号标识")
    private Long userSign;

    @ApiModelProperty(notes = "状态")
    private Integer state;

    @ApiModelProperty(notes = "搜索")
    private String search;

    /**
     * offset and limit are primitive ints, so an omitted value arrives as 0.
     */
    @ApiModelProperty(notes = "偏移")
    private int offset;

    @ApiModelProperty(notes = "条数")
    private int limit;

    @ApiModelProperty(notes = "排序")
    private String order;
}
