/*
 * Manages links between a user, given as a bind id and sign, and an external push account
 * identified by an openid. savePush checks the shape of a submitted code, asks
 * SubNodeAssistService to resolve it to an openid, takes the push type from the text before '#',
 * and stores one row per openid and type. The query methods build an SUserPush filter for
 * UserPushService.list and copy the results into UserPushRes through JSON conversion. delPush
 * either deletes a row or only changes its state.
 */
package com.dorvilin.security.node.user.service.impl;

import com.dorvilin.security.node.SubNodeAssistService;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.exp.SecurityNodeInternational;
import com.dorvilin.security.node.pojo.SUserPush;
import com.dorvilin.security.node.service.UserPushService;
import com.dorvilin.security.node.user.service.ApiUserPushService;
import com.dorvilin.security.node.user.vo.push.GetPushByOpenIdVo;
import com.dorvilin.security.node.user.vo.push.ListPushBySignVo;
import com.dorvilin.security.node.user.vo.push.SavePushVo;
import com.dorvilin.security.node.user.vo.push.UserPushRes;
import com.ysscale.framework.model.acid.DelIntKey;
import com.ysscale.framework.utils.EntityUtils;
import com.ysscale.framework.utils.JSONUtils;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ApiUserPushServiceImpl implements ApiUserPushService {

    private static final Logger log = LoggerFactory.getLogger(ApiUserPushServiceImpl.class);

    @Autowired
    private UserPushService userPushService;
    @Autowired
    private SubNodeAssistService subNodeAssistService;

    /**
     * 添加用户推送
     *
     * @param request
     * @return
     */
    @Override
    public boolean savePush(SavePushVo request) throws SecurityNodeException {
        if (Objects.isNull(request.getBindId())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户id不能为空);
        }
        if (Objects.isNull(request.getBindSign())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户标识不能为空);
        }
        // The code must be non-blank, contain '#', and be exactly 9 characters long, and these
        // checks run before the openid lookup so malformed codes never reach it.
        if (StringUtils.isBlank(request.getCode()) || !request.getCode().contains("#") || !(request.getCode().length() == 9)) {
            throw new SecurityNodeException(SecurityNodeInternational.验证码错误);
        }
        // A code that resolves to no openid is reported with the same wrong-code error as a
        // malformed one.
        String openid = subNodeAssistService.getOpenidByCode(request.getCode());
        if (StringUtils.isBlank(openid)) {
            throw new SecurityNodeException(SecurityNodeInternational.验证码错误);
        }
        // The segment before the first '#' becomes the push type; for a 9-character code such as
        // AB#123456, the type is AB.
        String[] codeMsgArr = request.getCode().split("#");

        // 判定用户是否存在
        SUserPush subUserPushReq = new SUserPush();
        subUserPushReq.setOpenId(openid);
        subUserPushReq.setType(codeMsgArr[0]);
        // Any existing row with this openid and type means the account is already bound, to this
        // or another user, since uid is not in the filter, so a second binding is refused.
        List<SUserPush> subUserPushesList = userPushService.list(subUserPushReq);
        if (!CollectionUtils.isEmpty(subUserPushesList)) {
            throw new SecurityNodeException(SecurityNodeInternational.公众号已被绑定);
        }
        // 数据保存
        SUserPush subUserSave = new SUserPush();
        subUserSave.setUid(request.getBindId());
        subUserSave.setUserSign(request.getBindSign());
        subUserSave.setOpenId(openid);
        subUserSave.setType(codeMsgArr[0]);
        EntityUtils.init(subUserSave);
        return userPushService.save(subUserSave);
    }

    /**
     * 查询用户推送
     *
     * @param request
     * @return List<UserPushRes>
     */
    @Override
    public List<UserPushRes> listByUser(ListPushBySignVo request) throws SecurityNodeException {
        // Either bindId or bindSign is enough; both go into the filter together with the optional
        // type.
        if (Objects.isNull(request.getBindId()) && Objects.isNull(request.getBindSign())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户标识不能为空);
        }

        SUserPush subUserReq = new SUserPush();
        subUserReq.setUid(request.getBindId());
        subUserReq.setUserSign(request.getBindSign());
        subUserReq.setType(request.getType());
        return JSONUtils.listToList(userPushService.list(subUserReq), UserPushRes.class);
    }

    /**
     * 通过OpenId获取用户推送信息
     *
     * @param request
     * @return UserPushRes
     */
    @Override
    public UserPushRes getByOpenId(GetPushByOpenIdVo request) throws SecurityNodeException {
        if (StringUtils.isBlank(request.getOpenId())) {
            throw new SecurityNodeException(SecurityNodeInternational.OpenId不能为空);
        }
        SUserPush subUserPushReq = new SUserPush();
        subUserPushReq.setOpenId(request.getOpenId());
        subUserPushReq.setType(request.getType());
        // Openid and type form the filter, with the type taken from the request as given.
        List<SUserPush> subUserPushesList = userPushService.list(subUserPushReq);
        if (CollectionUtils.isEmpty(subUserPushesList)) {
            return null;
        }
        // When several rows match, only the first in the returned list is converted and returned;
        // no match gives null.
        return JSONUtils.beanToBean(subUserPushesList.get(0), UserPushRes.class);
    }

    /**
     * 删除用户推送，带状态时改为更新状态
     *
     * @param delIntKey
     * @return
     */
    @Override
    public boolean delPush(DelIntKey delIntKey) {
        // A request without a state removes the row by id outright.
        if (Objects.isNull(delIntKey.getState())) {
            return userPushService.delete(delIntKey.getId());
        }
        // With a state present, the update entity is built with only the id and the new state set,
        // so the row is kept and marked instead of removed.
        SUserPush subUserPushUpdate = new SUserPush();
        subUserPushUpdate.setId(delIntKey.getId());
        subUserPushUpdate.setState(delIntKey.getState());
        return userPushService.update(subUserPushUpdate);
    }
}
