/*
 * Request to edit a user of the given type, carrying the full user as a UniversalUser map.
 */
package com.dorvilin.security.sso.bus.client.vo.user;

import com.dorvilin.security.component.consensus.map.UniversalUser;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 编辑sso 用户请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class EditSsoUserReq {

    private String userType;
    private UniversalUser user;
}
