/*
 * Paged query for resource endpoints, extending WebPageQuery with filters for resource id, HTTP
 * method, and a URL that the annotation marks as a fuzzy match.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.db.WebPageQuery;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("分页查询资源接口")
@Data
public class ResourceApiPageQuery extends WebPageQuery {

    @ApiModelProperty(notes = "资源标识")
    private Integer resourceId;

    @ApiModelProperty(notes = "HTTP请求方法")
    private String method;

    @ApiModelProperty(notes = "接口地址（模糊）")
    private String url;
}
