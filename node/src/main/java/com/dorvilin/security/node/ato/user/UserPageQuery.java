/*
 * Paged user query that adds no fields of its own to WebPageQuery, only Swagger metadata.
 */
package com.dorvilin.security.node.ato.user;

import com.dorvilin.common.model.db.WebPageQuery;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@Data
@ApiModel("用户分页查询")
public class UserPageQuery extends WebPageQuery {
}
