/*
 * Validates user parameter requests and turns SSubParam rows from SubParamService into
 * GetSAParamRes results, resolving each stored key back to a UserParamEnum constant name. The
 * domain parameter is handled on its own: saveDomain refuses to write it twice for the same uid,
 * and getDomain reads it back by the same fixed key. Writes from a user go through updateByUser,
 * which drops keys named in SecurityNodeConfig's read-key map and hands the rest to updateByAD.
 * updateByAD splits entries into inserts and updates by whether they carry an id.
 */
package com.dorvilin.security.node.user.service.impl;

import com.dorvilin.security.node.config.SecurityNodeConfig;
import com.dorvilin.security.node.em.UserParamEnum;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.exp.SecurityNodeInternational;
import com.dorvilin.security.node.pojo.SSubParam;
import com.dorvilin.security.node.service.SubParamService;
import com.dorvilin.security.node.user.service.ApiUserParamService;
import com.dorvilin.security.node.user.vo.param.GetSAParamBaseVo;
import com.dorvilin.security.node.user.vo.param.GetSAParamByUserVo;
import com.dorvilin.security.node.user.vo.param.GetSAParamRes;
import com.dorvilin.security.node.user.vo.param.ListSAParamByUserVo;
import com.dorvilin.security.node.user.vo.param.SaveSAParamBaseVo;
import com.dorvilin.security.node.user.vo.param.UpdateSAParamDetailVo;
import com.dorvilin.security.node.user.vo.param.UpdateSAParamVo;
import com.ysscale.framework.em.TrueOrFalse;
import com.ysscale.framework.utils.EntityUtils;
import com.ysscale.framework.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ApiUserParamServiceImpl implements ApiUserParamService {

    private static final Logger log = LoggerFactory.getLogger(ApiUserParamServiceImpl.class);

    @Autowired
    private SubParamService userParamService;

    @Autowired
    private SecurityNodeConfig securityNodeConfig;

    /**
     * 获取用户参数信息
     * key 参数KEY（@see UserParamEnum）
     *
     * @param req
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public GetSAParamRes getByUser(GetSAParamByUserVo req) throws SecurityNodeException {
        // The uid and key are both required because the lookup fetches a single row by that pair;
        // a missing value raises SecurityNodeException before any query.
        if (Objects.isNull(req.getUid())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户id不能为空);
        }
        if (Objects.isNull(req.getKey())) {
            throw new SecurityNodeException(SecurityNodeInternational.参数不能为空);
        }
        SSubParam tUserParam = userParamService.get(req.getUid(), req.getKey());
        // A missing row yields null, not an empty response, so callers must null-check.
        if (Objects.isNull(tUserParam)) {
            return null;
        }
        GetSAParamRes paramRes = new GetSAParamRes();
        paramRes.setId(tUserParam.getId());
        paramRes.setKey(tUserParam.getUserKey());
        // Keys that UserParamEnum does not recognise still return their id, key and value, but
        // with a null name.
        UserParamEnum paramEnum = UserParamEnum.key(tUserParam.getUserKey());
        paramRes.setName(Objects.isNull(paramEnum) ? null : paramEnum.name());
        paramRes.setValue(tUserParam.getUserValue());
        return paramRes;
    }

    /**
     * 查询参数列表
     *
     * @param req
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public List<GetSAParamRes> listByUser(ListSAParamByUserVo req) throws SecurityNodeException {
        if (Objects.isNull(req.getUid())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户id不能为空);
        }
        // 数据查询
        SSubParam sSubParamReq = JSONUtils.beanToBean(req, SSubParam.class);
        // The request is copied into an SSubParam through JSONUtils.beanToBean, so its properties
        // with matching names become the query fields passed to listByUser.
        List<SSubParam> paramList = userParamService.listByUser(sSubParamReq);
        // An empty or null result returns null instead of an empty list.
        if (CollectionUtils.isEmpty(paramList)) {
            return null;
        }
        // 返回响应
        return paramList.stream().map(param -> {
            GetSAParamRes paramRes = new GetSAParamRes();
            paramRes.setId(param.getId());
            paramRes.setKey(param.getUserKey());
            // Each row is mapped the same way as in getByUser, including a null name for unknown
            // keys.
            UserParamEnum paramEnum = UserParamEnum.key(param.getUserKey());
            paramRes.setName(Objects.isNull(paramEnum) ? null : paramEnum.name());
            paramRes.setValue(param.getUserValue());
            return paramRes;
        }).collect(Collectors.toList());
    }


    /**
     * 添加域名
     *
     * @param req
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public boolean saveDomain(SaveSAParamBaseVo req) throws SecurityNodeException {
        if (Objects.isNull(req.getUid())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户id不能为空);
        }
        if (Objects.isNull(req.getUserSign())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户标识不能为空);
        }
        if (Objects.isNull(req.getValue())) {
            throw new SecurityNodeException(SecurityNodeInternational.参数值不能为空);
        }
        // Check-then-insert: a user gets at most one domain row, and a second call fails with the
        // domain-already-created error.
        SSubParam sSubParamGet = userParamService.get(req.getUid(), UserParamEnum.域名.getKey());
        if (Objects.nonNull(sSubParamGet)) {
            throw new SecurityNodeException(SecurityNodeInternational.域名已创建);
        }
        SSubParam sSubParamSave = new SSubParam();
        sSubParamSave.setUid(req.getUid());
        sSubParamSave.setUserSign(req.getUserSign());
        sSubParamSave.setUserKey(UserParamEnum.域名.getKey());
        sSubParamSave.setUserValue(req.getValue());
        // The domain row is stored with its isRead flag set to the state of TrueOrFalse.是.
        sSubParamSave.setIsRead(TrueOrFalse.是.getState());
        EntityUtils.init(sSubParamSave);
        return userParamService.saveDomain(sSubParamSave);
    }

    /**
     * 获取域名
     *
     * @param req
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public String getDomain(GetSAParamBaseVo req) throws SecurityNodeException {
        if (Objects.isNull(req.getUid())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户id不能为空);
        }
        SSubParam sSubParamGet = userParamService.get(req.getUid(), UserParamEnum.域名.getKey());
        // Returns only the stored value string, or null when no domain has been saved for the uid.
        return Objects.isNull(sSubParamGet) ? null : sSubParamGet.getUserValue();
    }

    /**
     * 修改参数
     *
     * @param req
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public boolean updateByUser(List<UpdateSAParamVo> req) throws SecurityNodeException {
        if (CollectionUtils.isEmpty(req)) {
            throw new SecurityNodeException(SecurityNodeInternational.参数不能为空);
        }
        // TO 过滤业务锁定参数
        for (Iterator<UpdateSAParamVo> iterator = req.iterator(); iterator.hasNext(); ) {
            UpdateSAParamVo updateSAParamVo = iterator.next();
            if (StringUtils.isNotBlank(securityNodeConfig.getReadKeyMap().get(updateSAParamVo.getKey()))) {
                iterator.remove();
            }
        }
        // If every entry was filtered out, nothing is written and false is returned, whereas an
        // empty input was already rejected above with an exception.
        if (CollectionUtils.isEmpty(req)) {
            log.debug("用户修改参数 无可写参数 {}", com.dorvilin.common.utils.JSONUtils.objectToJSON(req));
            return false;
        }
        // The remaining entries are converted to UpdateSAParamDetailVo so they go through
        // updateByAD's insert-or-update split.
        return updateByAD(com.dorvilin.common.utils.JSONUtils.listToList(req, UpdateSAParamDetailVo.class));
    }

    /**
     * 修改参数
     *
     * @param req
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public boolean updateByAD(List<UpdateSAParamDetailVo> req) throws SecurityNodeException {
        // Empty input is rejected here as well, because updateByAD is also a public entry point
        // that skips the read-key filter.
        if (CollectionUtils.isEmpty(req)) {
            throw new SecurityNodeException(SecurityNodeInternational.参数不能为空);
        }
        List<UpdateSAParamDetailVo> saveList = new ArrayList<>();
        List<UpdateSAParamDetailVo> updateList = new ArrayList<>();
        // Works on a converted copy of the request. An entry without an id is new and goes to
        // saveList, and one with an id goes to updateList; for example, entries with ids null and
        // 7 produce one insert and one update.
        for (UpdateSAParamDetailVo updateMHParamVo : com.dorvilin.common.utils.JSONUtils.listToList(req,
                UpdateSAParamDetailVo.class)) {
            if (Objects.isNull(updateMHParamVo.getId())) {
                saveList.add(updateMHParamVo);
                continue;
            }
            updateList.add(updateMHParamVo);
        }
        // Inserts run before updates, and each service call is skipped when its list is empty.
        if (!CollectionUtils.isEmpty(saveList)) {
            userParamService.saveByUser(saveList);
        }
        if (!CollectionUtils.isEmpty(updateList)) {
            userParamService.updateByUser(updateList);
        }
        // Returns true whenever no exception was thrown; the return values of saveByUser and
        // updateByUser play no part in the result.
        return true;
    }
}
