/*
 * Paged request for a main account's sub-accounts. userId holds the main account's sign, which is
 * base * 1000 in the tests, and the tests leave subSign out.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.common.model.db.WebPageQuery;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 主账号的子账号")
@Data
public class SubUserIdPageReq extends WebPageQuery {

    @ApiModelProperty(notes = "主账号标识")
    private Long userId;

    @ApiModelProperty(notes = "子账号标识")
    private Long subSign;
}
