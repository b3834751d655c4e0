/*
 * Carries the inputs for loading one user's UI components: an app id, the SSO user and a flag for
 * loading everything. Lombok generates the accessors and the no-arg and all-args constructors.
 * equals and hashCode both cover all three fields, so equal requests always hash alike.
 */
package com.dorvilin.security.component.consensus.model;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request to load UI components for ssoUser within appId; loadAll asks for every component.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LoadUserUiComponentsReq {
	
	private String appId ;

	private SsoUserInfo ssoUser ;

	/**
	 * As a primitive boolean, it is also false after the no-arg constructor, so only the all-args
	 * constructor or the setter can make it true.
	 */
	private boolean loadAll ;

	/**
	 * 默认不加载全部
	 */
	public LoadUserUiComponentsReq(String appId , SsoUserInfo ssoUser){
		this.appId = appId ;
		this.ssoUser = ssoUser ;
		this.loadAll = false ;
	}

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LoadUserUiComponentsReq)) {
            return false;
        }
        final LoadUserUiComponentsReq other = (LoadUserUiComponentsReq)o;
        // The other object's canEqual is consulted so that a subclass overriding it can refuse the
        // match and keep equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$appId = this.getAppId();
        final Object other$appId = other.getAppId();
        // The labelled block exits on a match, including null against null, and otherwise falls
        // through to return false.
        Label_0065: {
            if (this$appId == null) {
                if (other$appId == null) {
                    break Label_0065;
                }
            }
            else if (this$appId.equals(other$appId)) {
                break Label_0065;
            }
            return false;
        }
        final Object this$ssoUser = this.getSsoUser();
        final Object other$ssoUser = other.getSsoUser();
        // ssoUser is compared with SsoUserInfo's own equals.
        if (this$ssoUser == null) {
            if (other$ssoUser != null) {
                return false;
            }
        }
        else if (!this$ssoUser.equals(other$ssoUser)) {
            return false;
        }
        // loadAll takes part in equality, so the same appId and ssoUser with and without loadAll
        // are different requests.
        return this.isLoadAll() == other.isLoadAll();
    }
    
    protected boolean canEqual(final Object other) {
        return other instanceof LoadUserUiComponentsReq;
    }
    
    @Override
    public int hashCode() {
        // With a null appId, a null ssoUser and loadAll false, the hash is 1*59+43=102, then
        // 102*59+43=6061, then 6061*59+97=357696.
        final int PRIME = 59;
        int result = 1;
        final Object $appId = this.getAppId();
        result = result * PRIME + (($appId == null) ? 43 : $appId.hashCode());
        final Object $ssoUser = this.getSsoUser();
        result = result * PRIME + (($ssoUser == null) ? 43 : $ssoUser.hashCode());
        // 79 for true and 97 for false, so flipping loadAll changes the hash.
        result = result * PRIME + (this.isLoadAll() ? 79 : 97);
        return result;
    }
}
