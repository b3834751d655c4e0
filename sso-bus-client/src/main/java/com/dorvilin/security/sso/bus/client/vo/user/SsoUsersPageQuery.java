/*
 * Page query for users of one type. equals and hashCode ignore the inherited paging fields, so
 * queries differing only in page compare equal.
 */
package com.dorvilin.security.sso.bus.client.vo.user;

import com.dorvilin.common.model.db.WebPageQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分页查询sso用户：分页字段来自 WebPageQuery
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class SsoUsersPageQuery extends WebPageQuery {

    private String userType;
}
