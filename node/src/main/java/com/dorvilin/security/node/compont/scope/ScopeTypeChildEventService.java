/*
 * Each implementation resolves child scope entries for one scope type, and ScopeTypeChildEvent
 * picks it by the value of getScopeType.
 */
package com.dorvilin.security.node.compont.scope;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.framework.node.ListSubScopeInfoReq;
import com.dorvilin.security.framework.node.ListSubScopeInfoRes;

public interface ScopeTypeChildEventService {

    String getScopeType();

    ListSubScopeInfoRes listSubScope(SsoUserInfo ssoUser,ListSubScopeInfoReq listSubScopeInfoReq);
}
