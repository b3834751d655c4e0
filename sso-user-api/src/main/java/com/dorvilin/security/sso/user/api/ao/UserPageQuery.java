/*
 * Paging request body for user listing, adding no fields to WebPageQuery.
 */
package com.dorvilin.security.sso.user.api.ao;

import com.dorvilin.common.model.db.WebPageQuery;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper false, equals and hashCode ignore the inherited paging fields.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class UserPageQuery extends WebPageQuery {
}
