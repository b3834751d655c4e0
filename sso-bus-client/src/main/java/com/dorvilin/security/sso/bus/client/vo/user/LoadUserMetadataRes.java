/*
 * Wraps the outcome of loading a user's metadata. Callers should check success before reading
 * userMetadata, which the fail factory leaves null.
 */
package com.dorvilin.security.sso.bus.client.vo.user;

import com.dorvilin.security.component.consensus.model.UserMetadata;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class LoadUserMetadataRes {

    private UserMetadata userMetadata;
    private String message;
    private boolean success;


    /**
     * On success the message is always set to SUCCESS.
     */
    public static LoadUserMetadataRes success(UserMetadata userMetadata) {
        return new LoadUserMetadataRes(userMetadata, "SUCCESS", true);
    }

    public static LoadUserMetadataRes fail(String message) {
        return new LoadUserMetadataRes(null, message, false);
    }
}
