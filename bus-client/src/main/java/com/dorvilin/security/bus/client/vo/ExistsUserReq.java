/*
 * Request body for existsUser, pairing an SsoUser with an application id. Lombok supplies the
 * accessors and both constructors.
 */
package com.dorvilin.security.bus.client.vo;

import com.dorvilin.security.component.consensus.model.SsoUser;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExistsUserReq {
    private SsoUser ssoUser;
    private String applicationId;
}
