/*
 * Stores, lists, updates and deletes per-user push settings through SUserPushMapper, and list
 * builds its filter from whichever fields of the probe object are set.
 */
package com.dorvilin.security.node.service.impl;

import com.dorvilin.security.node.mapper.SUserPushMapper;
import com.dorvilin.security.node.pojo.SUserPush;
import com.dorvilin.security.node.pojo.SUserPushExample;
import com.dorvilin.security.node.service.UserPushService;
import com.ysscale.framework.em.DataStateEnum;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
* 用户推送设置
*/
@Service
public class UserPushServiceImpl implements UserPushService {


    private static final Logger log = LoggerFactory.getLogger(UserPushServiceImpl.class);
    @Autowired
    private SUserPushMapper userPushMapper;

    @Override
    public boolean save(SUserPush subUserPush) {
        // True when at least one row was inserted; only non-null fields are written.
        return userPushMapper.insertSelective(subUserPush) > 0;
    }

    @Override
    public List<SUserPush> list(SUserPush subUserPush) {
        // A null uid or userSign and a blank openId or type are skipped, so an all-empty probe
        // returns every push setting in NORMAL state. The state filter is always added.
        SUserPushExample subUserPushExample = new SUserPushExample();
        SUserPushExample.Criteria criteria = subUserPushExample.createCriteria();

        if(Objects.nonNull(subUserPush.getUid())){
            criteria.andUidEqualTo(subUserPush.getUid());
        }
        if(Objects.nonNull(subUserPush.getUserSign())){
            criteria.andUserSignEqualTo(subUserPush.getUserSign());
        }
        if(StringUtils.isNotBlank(subUserPush.getOpenId())){
            criteria.andOpenIdEqualTo(subUserPush.getOpenId());
        }
        if(StringUtils.isNotBlank(subUserPush.getType())){
            criteria.andTypeEqualTo(subUserPush.getType());
        }
        criteria.andStateEqualTo(DataStateEnum.NORMAL.getState());

        return userPushMapper.selectByExample(subUserPushExample);
    }

    @Override
    public boolean delete(Integer id) {
        return userPushMapper.deleteByPrimaryKey(id) > 0;
    }

    @Override
    public boolean update(SUserPush subUserPush) {
        // Selective update by primary key: null fields of the argument leave their columns
        // unchanged.
        return userPushMapper.updateByPrimaryKeySelective(subUserPush) > 0;
    }
}
