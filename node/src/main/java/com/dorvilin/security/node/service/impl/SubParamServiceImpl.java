/*
 * Stores per-user key/value parameters in SSubParam rows, identified by uid or user sign, and
 * treats the domain parameter specially. A domain value must not already belong to a different
 * uid. checkDomainSave enforces this for both saveDomain and updateDomain, and updateDomain also
 * copies the new value into the domain column of the matching SSubUser rows. The list entry points
 * saveByUser and updateByUser validate each item, route domain items one at a time through those
 * checked paths, and collect the rest into one batch insert or update written after the loop.
 */
package com.dorvilin.security.node.service.impl;

import com.dorvilin.security.node.em.UserParamEnum;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.exp.SecurityNodeInternational;
import com.dorvilin.security.node.mapper.SSubParamMapper;
import com.dorvilin.security.node.mapper.SSubUserMapper;
import com.dorvilin.security.node.pojo.SSubParam;
import com.dorvilin.security.node.pojo.SSubParamExample;
import com.dorvilin.security.node.pojo.SSubUser;
import com.dorvilin.security.node.pojo.SSubUserExample;
import com.dorvilin.security.node.service.SubParamService;
import com.dorvilin.security.node.user.vo.param.UpdateSAParamDetailVo;
import com.ysscale.framework.em.DataStateEnum;
import com.ysscale.framework.utils.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SubParamServiceImpl implements SubParamService {

    @Autowired
    private SSubParamMapper userParamMapper;
    @Autowired
    private SSubUserMapper subUserMapper;

    @Override
    public boolean save(SSubParam subParam) {
        // Performs no domain check; saveDomain adds that check in front of this call.
        return userParamMapper.insertSelective(subParam) > 0;
    }

    /**
     * 判断商户域名是否已注册
     */
    @Override
    public boolean checkDomainSave(SSubParam subParam) {
        // Matches on key and value only, across all uids and states.
        SSubParamExample subParamExample = new SSubParamExample();
        subParamExample.createCriteria()
                .andUserKeyEqualTo(UserParamEnum.域名.getKey())
                .andUserValueEqualTo(subParam.getUserValue());
        List<SSubParam> subParams = userParamMapper.selectByExample(subParamExample);
        if (CollectionUtils.isEmpty(subParams)) {
            return true;
        }
        // A single match is accepted only when it is the same record or belongs to the same uid;
        // two or more matches always fail.
        if (subParams.size() == 1) {
            SSubParam subParamGet = subParams.get(0);
            return subParamGet.getId().equals(subParam.getId()) ||
                    subParamGet.getUid().equals(subParam.getUid());
        }
        return false;
    }

    @Override
    public SSubParam get(Integer uid, String key) {
        SSubParamExample subParamExample = new SSubParamExample();
        subParamExample.createCriteria()
                .andUidEqualTo(uid)
                .andUserKeyEqualTo(key);
        // Returns the first match or null. Unlike listByUser, no state filter is applied.
        List<SSubParam> subParams = userParamMapper.selectByExample(subParamExample);
        if (CollectionUtils.isEmpty(subParams)) {
            return null;
        }
        return subParams.get(0);
    }

    @Override
    public boolean update(SSubParam subParam) {
        // The selective update writes only the non-null fields, by id.
        return userParamMapper.updateByPrimaryKeySelective(subParam) > 0;
    }

    @Override
    public SSubParam get(Integer id) {
        return userParamMapper.selectByPrimaryKey(id);
    }

    @Override
    public List<SSubParam> listByUser(SSubParam req) {
        SSubParamExample subParamExample = new SSubParamExample();
        // Only rows in the NORMAL state are listed.
        SSubParamExample.Criteria criteria = subParamExample.createCriteria()
                .andStateEqualTo(DataStateEnum.NORMAL.getState());
        // The uid wins when present; otherwise the user sign is used.
        if (Objects.nonNull(req.getUid())) {
            criteria.andUidEqualTo(req.getUid());
        } else {
            criteria.andUserSignEqualTo(req.getUserSign());
        }
        // The read flag narrows the list only when the request sets it.
        if (Objects.nonNull(req.getIsRead())) {
            criteria.andIsReadEqualTo(req.getIsRead());
        }
        return userParamMapper.selectByExample(subParamExample);
    }

    @Override
    public boolean saveDomain(SSubParam subParam) throws SecurityNodeException {
        // A clash throws an exception instead of returning false.
        if (!checkDomainSave(subParam)) {
            throw new SecurityNodeException(SecurityNodeInternational.域名重复);
        }
        return save(subParam);
    }

    @Override
    public boolean saveBatch(List<SSubParam> paramList) {
        // True only when the mapper reports one written row per list element.
        return userParamMapper.saveBatch(paramList) == paramList.size();
    }

    @Override
    public boolean updateDomain(SSubParam subParam) throws SecurityNodeException {
        if (!checkDomainSave(subParam)) {
            throw new SecurityNodeException(SecurityNodeInternational.域名重复);
        }
        // If the parameter row was not updated, the sub-user rows are left unchanged.
        if (!update(subParam)) {
            return false;
        }
        //修改了域名需要修改商户域名
        SSubUser subUser = new SSubUser();
        subUser.setUid(subParam.getUid());
        subUser.setUserSign(subParam.getUserSign());
        subUser.setDomain(subParam.getUserValue());
        EntityUtils.initUpdate(subUser);
        SSubUserExample sSubUserExample = new SSubUserExample();
        SSubUserExample.Criteria criteria = sSubUserExample.createCriteria();
        // The uid is preferred, otherwise the user sign, the same as in listByUser.
        if (Objects.nonNull(subUser.getUid())) {
            criteria.andUidEqualTo(subUser.getUid());
        } else {
            criteria.andUserSignEqualTo(subUser.getUserSign());
        }
        // 用户尚无子账号时无行可改，域名参数已改即成功
        subUserMapper.updateByExampleSelective(subUser, sSubUserExample);
        return true;
    }

    @Override
    public boolean updateBatch(List<SSubParam> paramList) {
        // Same count rule as saveBatch.
        return userParamMapper.updateBatch(paramList) == paramList.size();
    }

    @Override
    public boolean saveByUser(List<UpdateSAParamDetailVo> req) throws SecurityNodeException {
        List<SSubParam> paramList = new ArrayList<>();
        // The first invalid item throws. Domain items before it have already been written, because
        // they are saved inside the loop.
        for (UpdateSAParamDetailVo saveMHParamVo : req) {
            if (Objects.isNull(saveMHParamVo.getUid())) {
                throw new SecurityNodeException(SecurityNodeInternational.用户id不能为空);
            }
            if (Objects.isNull(saveMHParamVo.getUserSign())) {
                throw new SecurityNodeException(SecurityNodeInternational.用户标识不能为空);
            }
            if (Objects.isNull(saveMHParamVo.getKey())) {
                throw new SecurityNodeException(SecurityNodeInternational.参数名不能为空);
            }
            if (Objects.isNull(saveMHParamVo.getValue())) {
                throw new SecurityNodeException(SecurityNodeInternational.参数值不能为空);
            }
            SSubParam subParam = new SSubParam();
            subParam.setUid(saveMHParamVo.getUid());
            subParam.setUserSign(saveMHParamVo.getUserSign());
            subParam.setUserKey(saveMHParamVo.getKey());
            subParam.setUserValue(saveMHParamVo.getValue());
            subParam.setIsRead(saveMHParamVo.getIsRead());
            // Common entity fields are filled before either path uses the row.
            EntityUtils.init(subParam);

            if (UserParamEnum.域名.getKey().equals(saveMHParamVo.getKey())) {
                if (!saveDomain(subParam)) {
                    throw new SecurityNodeException(SecurityNodeInternational.域名添加失败);
                }
            } else {
                paramList.add(subParam);
            }
        }
        // If every item was a domain item, nothing is left to batch and the call succeeds.
        if (CollectionUtils.isEmpty(paramList)) {
            return true;
        }
        return saveBatch(paramList);
    }

    @Override
    public boolean updateByUser(List<UpdateSAParamDetailVo> req) throws SecurityNodeException {
        List<SSubParam> paramList = new ArrayList<>();
        // The key only chooses the path and is never copied onto the row, so the stored key stays
        // unchanged.
        for (UpdateSAParamDetailVo updateMHParamVo : req) {
            if (Objects.isNull(updateMHParamVo.getId())) {
                throw new SecurityNodeException(SecurityNodeInternational.id不能为空);
            }
            if (Objects.isNull(updateMHParamVo.getKey())) {
                throw new SecurityNodeException(SecurityNodeInternational.参数名不能为空);
            }
            if (Objects.isNull(updateMHParamVo.getValue())) {
                throw new SecurityNodeException(SecurityNodeInternational.参数值不能为空);
            }
            SSubParam subParam = new SSubParam();
            // The uid and user sign are not taken from the request; the domain path reads them
            // from the stored row.
            subParam.setId(updateMHParamVo.getId());
            subParam.setUserValue(updateMHParamVo.getValue());
            subParam.setIsRead(updateMHParamVo.getIsRead());
            EntityUtils.initUpdate(subParam);

            if (UserParamEnum.域名.getKey().equals(updateMHParamVo.getKey())) {
                // 子账号域名按所存参数行的用户修改
                SSubParam stored = get(updateMHParamVo.getId());
                if (Objects.nonNull(stored)) {
                    subParam.setUid(stored.getUid());
                    subParam.setUserSign(stored.getUserSign());
                }
                if (!updateDomain(subParam)) {
                    throw new SecurityNodeException(SecurityNodeInternational.域名添加失败);
                }
            } else {
                paramList.add(subParam);
            }
        }
        // When only domain items were sent, no batch update runs.
        if (CollectionUtils.isEmpty(paramList)) {
            return true;
        }
        return updateBatch(paramList);
    }
}
