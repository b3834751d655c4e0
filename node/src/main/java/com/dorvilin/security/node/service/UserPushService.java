/*
 * Declares save, list, delete-by-id and update for SUserPush records, with each write returning a
 * boolean.
 */
package com.dorvilin.security.node.service;

import com.dorvilin.security.node.pojo.SUserPush;

import java.util.List;

public interface UserPushService {
    boolean save(SUserPush sUserPush);

    List<SUserPush> list(SUserPush userPush);

    boolean delete(Integer id);

    boolean update(SUserPush sUserPush);

}
