/*
 * User type plus the ids to remove; the test logic removes each listed id.
 */
package com.dorvilin.security.sso.user.api.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 删除用户请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DeleteUserReq {

    private String userType;
    private List<Long> userIds;
}
