/*
 * Declares saving, listing, single lookup by open id, and deletion of user push records.
 */
package com.dorvilin.security.node.user.service;

import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.user.vo.push.GetPushByOpenIdVo;
import com.dorvilin.security.node.user.vo.push.ListPushBySignVo;
import com.dorvilin.security.node.user.vo.push.SavePushVo;
import com.dorvilin.security.node.user.vo.push.UserPushRes;
import com.ysscale.framework.model.acid.DelIntKey;

import java.util.List;

public interface ApiUserPushService {

    boolean savePush(SavePushVo vo)  throws SecurityNodeException;

    List<UserPushRes> listByUser(ListPushBySignVo vo)  throws SecurityNodeException;

    UserPushRes getByOpenId(GetPushByOpenIdVo vo) throws SecurityNodeException;

    /**
     * Unlike the other three methods, delPush declares no SecurityNodeException, so callers need
     * not catch it, and it takes a framework DelIntKey rather than a push request object.
     */
    boolean delPush(DelIntKey vo);
}
