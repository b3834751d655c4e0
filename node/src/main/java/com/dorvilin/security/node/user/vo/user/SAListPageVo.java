/*
 * Page-based form of SAListOffsetVo. Paging comes from WebPageQuery; this class adds the main
 * account sign, a state filter and search text.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.common.model.db.WebPageQuery;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 分页查询子账号")
@Data
public class SAListPageVo extends WebPageQuery {

    @ApiModelProperty(notes = "主账号标识")
    private Long userSign;

    @ApiModelProperty(notes = "状态")
    private Integer state;

    @ApiModelProperty(notes = "搜索")
    private String search;
}
