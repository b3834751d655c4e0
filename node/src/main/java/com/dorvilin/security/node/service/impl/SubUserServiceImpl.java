/*
 * Manages sub-account rows through MyBatis mappers. It creates them with a salted MD5 password,
 * looks them up by id, sub sign, login account or name@domain, and lists them with PageHelper
 * paging. It also enforces how many sub-accounts a parent uid may hold, and updates or deletes
 * them. Most lookups only see rows in NORMAL state, while the getSubUser overloads return rows in
 * any state. Each paged list sets PageHelper paging and ordering just before its single mapper
 * query, with the caller's order text screened by orderClause. Deleting a sub-account first
 * removes its push settings and role links, both keyed by its sub sign.
 */
package com.dorvilin.security.node.service.impl;

import com.github.pagehelper.PageHelper;
import com.dorvilin.common.model.db.Page;
import com.dorvilin.db.mybatis.util.PackageMySQLPageInfo;
import com.dorvilin.security.node.config.SecurityNodeConfig;
import com.dorvilin.security.node.em.UserParamEnum;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.exp.SecurityNodeInternational;
import com.dorvilin.security.node.mapper.SRoleUserMapper;
import com.dorvilin.security.node.mapper.SSubParamMapper;
import com.dorvilin.security.node.mapper.SSubUserMapper;
import com.dorvilin.security.node.mapper.SUserPushMapper;
import com.dorvilin.security.node.pojo.SRoleUserExample;
import com.dorvilin.security.node.pojo.SSubParam;
import com.dorvilin.security.node.pojo.SSubParamExample;
import com.dorvilin.security.node.pojo.SSubUser;
import com.dorvilin.security.node.pojo.SSubUserExample;
import com.dorvilin.security.node.pojo.SUserPushExample;
import com.dorvilin.security.node.service.SubUserService;
import com.dorvilin.security.node.user.vo.user.SAListOffsetVo;
import com.dorvilin.security.node.user.vo.user.SAListPageVo;
import com.dorvilin.security.node.user.vo.user.SAListResp;
import com.dorvilin.security.node.user.vo.user.SubUserAndRoleVo;
import com.dorvilin.security.node.user.vo.user.SubUserIdPageReq;
import com.dorvilin.security.sso.client.api.AuthInternational;
import com.dorvilin.security.sso.client.api.AuthenticationException;
import com.ysscale.framework.em.DataStateEnum;
import com.ysscale.framework.utils.EntityUtils;
import com.ysscale.framework.utils.JSONUtils;
import com.ysscale.framework.utils.KidUtils;
import com.ysscale.framework.utils.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
* 子账号信息
*/
@Service
public class SubUserServiceImpl implements SubUserService {


    private static final Logger log = LoggerFactory.getLogger(SubUserServiceImpl.class);

    /**
     * Fallback sort, used whenever the caller's order text is blank or fails ORDER_PATTERN.
     */
    private static final String DEFAULT_ORDER = "id asc";

    /**
     * Accepts one or more comma-separated column names, each starting with a letter or underscore
     * and then using letters, digits, underscores or dots, and each optionally followed by asc or
     * desc in any case. For example "create_time DESC, id" matches, while "id; drop" or "rand()"
     * do not and are replaced by DEFAULT_ORDER.
     */
    private static final Pattern ORDER_PATTERN = Pattern.compile(
            "^\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*\\s*$");

    @Autowired
    private SSubUserMapper subUserMapper;

    /**
     * Reads per-uid SSubParam rows; only checkSubCount uses it, to find a per-uid override of the
     * sub-account limit.
     */
    @Autowired
    private SSubParamMapper userParamMapper;

    @Autowired
    private SUserPushMapper userPushMapper;

    @Autowired
    private SRoleUserMapper roleUserMapper;


    /**
     * Supplies getDefaultSubCount, the sub-account limit for a uid that has no stored override.
     */
    @Autowired
    private SecurityNodeConfig securityNodeConfig;

    @Override
    public boolean saveSubUser(SSubUser subUser) {
        // EntityUtils.init runs before the insert. insertSelective writes only non-null fields,
        // and the result is true when at least one row was inserted.
        EntityUtils.init(subUser);
        return subUserMapper.insertSelective(subUser) > 0;
    }

    @Override
    public void createPassword(SSubUser subUser) throws SecurityNodeException {
        // A fresh kid serves as the salt on each call. It is appended to the plain password, the
        // UTF-8 bytes are MD5-hashed, and the salt is stored beside the hash so the same
        // concatenation can be redone later. The field must hold the plain password on entry,
        // because the hash overwrites it.
        String pwdRandom = KidUtils.getKid();
        try {
            String pwd = MD5Utils.md5( (subUser.getUserPassword() + pwdRandom ).getBytes("utf-8"));
            subUser.setUserPassword(pwd);
            subUser.setPwdSalt(pwdRandom);
        } catch (UnsupportedEncodingException e) {
            log.error("密码加密失败", e);
            throw new SecurityNodeException(SecurityNodeInternational.密码加密失败);
        }
    }

    /**
     * Throws instead of returning null when no row has this id in NORMAL state, so a missing and a
     * disabled sub-account give callers the same error.
     */
    @Override
    public SSubUser getSubUserNormal(Integer id) throws SecurityNodeException {
        SSubUserExample subUserExample = new SSubUserExample();
        subUserExample.createCriteria().andIdEqualTo(id)
                .andStateEqualTo(DataStateEnum.NORMAL.getState());
        List<SSubUser> subUserList = subUserMapper.selectByExampleWithBLOBs(subUserExample);
        if(CollectionUtils.isEmpty(subUserList)) {
            throw new SecurityNodeException(SecurityNodeInternational.用户不存在或已被禁用);
        }
        return subUserList.get(0);
    }

    /**
     * Same as the id overload but keyed on the sub sign; only the first matching row is returned.
     */
    @Override
    public SSubUser getSubUserNormal(Long subSign) throws SecurityNodeException {
        SSubUserExample subUserExample = new SSubUserExample();
        subUserExample.createCriteria().andSubSignEqualTo(subSign)
                .andStateEqualTo(DataStateEnum.NORMAL.getState());
        List<SSubUser> subUserList = subUserMapper.selectByExampleWithBLOBs(subUserExample);
        if(CollectionUtils.isEmpty(subUserList)) {
            throw new SecurityNodeException(SecurityNodeInternational.用户不存在或已被禁用);
        }
        return subUserList.get(0);
    }

    /**
     * Unlike getSubUserNormal, applies no state filter and returns null when nothing matches.
     */
    @Override
    public SSubUser getSubUser(Integer id) {
        SSubUserExample subUserExample = new SSubUserExample();
        subUserExample.createCriteria().andIdEqualTo(id);
        List<SSubUser> subUserList = subUserMapper.selectByExampleWithBLOBs(subUserExample);
        if(CollectionUtils.isEmpty(subUserList)) {
            return null;
        }
        return subUserList.get(0);
    }

    @Override
    public SSubUser getSubUser(Long subSign) {
        SSubUserExample subUserExample = new SSubUserExample();
        subUserExample.createCriteria().andSubSignEqualTo(subSign);
        List<SSubUser> subUserList = subUserMapper.selectByExampleWithBLOBs(subUserExample);
        if(CollectionUtils.isEmpty(subUserList)) {
            return null;
        }
        return subUserList.get(0);
    }

    /**
     * Offset-based listing. PageHelper's offsetPage and orderBy are held for the current thread
     * and apply only to the next mapper query, so listSubUser must be the first query after them.
     * Filters are userSign, state and the free search text, and rows are converted to SAListResp
     * through JSON.
     */
    @Override
    public List<SAListResp> listOffseSubUser(SAListOffsetVo listOffsetVo) {
        PageHelper.offsetPage(listOffsetVo.getOffset(), listOffsetVo.getLimit());
        PageHelper.orderBy(orderClause(listOffsetVo.getOrder()));
        SSubUser subUser = new SSubUser();
        subUser.setUserSign(listOffsetVo.getUserSign());
        subUser.setState(listOffsetVo.getState());
        List<SSubUser> subUserList = subUserMapper.listSubUser(subUser, listOffsetVo.getSearch());
        return JSONUtils.listToList(subUserList, SAListResp.class);
    }

    @Override
    public Page<SAListResp> listPageSubUser(SAListPageVo listPageVo) {
        // Page-number paging instead of an offset: page 3 with limit 20 yields rows 41 to 60.
        // PackageMySQLPageInfo wraps the list in a Page of SAListResp.
        PageHelper.startPage(listPageVo.getPage(), listPageVo.getLimit());
        PageHelper.orderBy(orderClause(listPageVo.getOrder()));
        SSubUser subUser = new SSubUser();
        subUser.setState(listPageVo.getState());
        subUser.setUserSign(listPageVo.getUserSign());
        List<SSubUser> subUserList = subUserMapper.listSubUser(subUser, listPageVo.getSearch());
        return PackageMySQLPageInfo.packageInfo(subUserList, SAListResp.class);
    }

    /**
     * Builds three OR'ed groups, each also requiring NORMAL state: the user name, the email or the
     * phone equals the account. The first returned row wins, with no ordering set.
     */
    @Override
    public SSubUser getSubUserByAccount(String areaCode, String account) {
        SSubUserExample subUserExample = new SSubUserExample();
        subUserExample.or(subUserExample.createCriteria().andUserNameEqualTo(account)
                .andStateEqualTo(DataStateEnum.NORMAL.getState()));
        subUserExample.or(subUserExample.createCriteria().andUserEmailEqualTo(account)
                .andStateEqualTo(DataStateEnum.NORMAL.getState()));

        SSubUserExample.Criteria phone = subUserExample.createCriteria().andUserPhoneEqualTo(account)
                .andStateEqualTo(DataStateEnum.NORMAL.getState());

        // A non-blank areaCode narrows only the phone group; name and email matches ignore it.
        if(StringUtils.isNotBlank(areaCode)){
            phone.andAreaCodeEqualTo(areaCode);
        }

        subUserExample.or(phone);

        List<SSubUser> subUserList = subUserMapper.selectByExampleWithBLOBs(subUserExample);
        if (CollectionUtils.isEmpty(subUserList)) {
            return null;
        }
        return subUserList.get(0);
    }

    /**
     * Returns true when no NORMAL sub-account already uses this user name under this domain,
     * meaning the name is free; disabled rows do not block reuse.
     */
    @Override
    public boolean checkAccount(String userName, String domain) {
        SSubUserExample subUserExample = new SSubUserExample();
        subUserExample.createCriteria().andUserNameEqualTo(userName).andDomainEqualTo(domain).andStateEqualTo(DataStateEnum.NORMAL.getState());
        List<SSubUser> subUserList = subUserMapper.selectByExampleWithBLOBs(subUserExample);
        return CollectionUtils.isEmpty(subUserList);
    }

    @Override
    public boolean checkSubCount(Integer uid) {
        // Counts only NORMAL sub-accounts of the uid.
        SSubUserExample subUserExample = new SSubUserExample();
        subUserExample.createCriteria().andUidEqualTo(uid).andStateEqualTo(DataStateEnum.NORMAL.getState());
        int subCount = subUserMapper.countByExample(subUserExample);

        int maxSubCount = securityNodeConfig.getDefaultSubCount();

        SSubParamExample subParamExample = new SSubParamExample();
        subParamExample.createCriteria().andUidEqualTo(uid).andUserKeyEqualTo(UserParamEnum.子账号数量.getKey());

        List<SSubParam> subParams = userParamMapper.selectByExample(subParamExample);

        // A stored value under the sub-account-count key overrides the configured default. Only
        // the first row is used, and a non-numeric value makes parseInt throw
        // NumberFormatException. Example: 4 existing with a limit of 5 returns true, while 5
        // existing returns false.
        if(!CollectionUtils.isEmpty(subParams)){
            maxSubCount = Integer.parseInt(subParams.get(0).getUserValue());
        }


        return subCount < maxSubCount ;
    }

    /**
     * Expects name@domain. The check rejects accounts with no '@' or ending in '@', so split
     * yields at least two pieces. The first piece is matched as the user name and the second as
     * the domain, among NORMAL rows only.
     */
    @Override
    public SSubUser getSubUserWithDomain(String account) throws AuthenticationException {
        if(!account.contains("@") || account.endsWith("@")){
            throw new AuthenticationException(AuthInternational.子账号格式异常);
        }
        String[] split = account.split("@");
        SSubUserExample subUserExample = new SSubUserExample();
        subUserExample.createCriteria().andUserNameEqualTo(split[0]).andDomainEqualTo(split[1])
                .andStateEqualTo(DataStateEnum.NORMAL.getState());
        List<SSubUser> subUserList = subUserMapper.selectByExample(subUserExample);
        if(CollectionUtils.isEmpty(subUserList)){
            return null;
        }
        return subUserList.get(0);
    }

    @Override
    public boolean updateDomain(SSubUser subUser) {
        SSubUserExample subUserExample = new SSubUserExample();
        SSubUserExample.Criteria criteria = subUserExample.createCriteria();
        // Picks the target rows by uid when it is set, otherwise by userSign.
        // updateByExampleSelective writes only the non-null fields of subUser to every matched
        // row.
        if(Objects.nonNull(subUser.getUid())){
            criteria.andUidEqualTo(subUser.getUid());
        } else {
            criteria.andUserSignEqualTo(subUser.getUserSign());
        }
        subUserMapper.updateByExampleSelective(subUser, subUserExample);
        return true;
    }

    @Override
    public Boolean deleteSubUser(Integer id) {
        //删除用户角色关系
        //删除用户推送设置
        //删除用户

        SSubUser subUser = getSubUser(id);

        // A missing id counts as already deleted and returns true.
        if(Objects.isNull(subUser)){
            return true;
        }

        //删除用户推送设置
        SUserPushExample sUserPushExample = new SUserPushExample();
        // Push settings store the sub sign in their userSign column.
        sUserPushExample.createCriteria().andUserSignEqualTo(subUser.getSubSign());

        userPushMapper.deleteByExample(sUserPushExample);

        //删除用户角色关系
        SRoleUserExample sRoleUserExample = new SRoleUserExample();
        // Role links store the sub sign in their userId column.
        sRoleUserExample.createCriteria().andUserIdEqualTo(subUser.getSubSign());

        roleUserMapper.deleteByExample(sRoleUserExample);


        // The sub-account row goes last, after its dependent rows; the result is true only when
        // exactly one row was deleted.
        return subUserMapper.deleteByPrimaryKey(id) == 1;
    }

    @Override
    public Page<SubUserAndRoleVo> getSubUserByUserId(SubUserIdPageReq req) {
        // Same PageHelper sequence as listPageSubUser: paging and the screened ordering are
        // consumed by the getSubUserByUserId query that follows, which receives the whole request
        // as its parameter.
        PageHelper.startPage(req.getPage(), req.getLimit());
        PageHelper.orderBy(orderClause(req.getOrder()));
        List<SSubUser> subUserList = subUserMapper.getSubUserByUserId(req);
        return PackageMySQLPageInfo.packageInfo(subUserList, SubUserAndRoleVo.class);
    }

    @Override
    public Boolean updateSubUser(SSubUser subUserUpdate) {
        // initUpdate runs first. A set id selects the primary-key update, otherwise rows are
        // matched by subSign. Both are selective, so null fields stay unchanged, and true means at
        // least one row changed.
        EntityUtils.initUpdate(subUserUpdate);
        if(Objects.nonNull(subUserUpdate.getId())){
            return subUserMapper.updateByPrimaryKeySelective(subUserUpdate) > 0;
        }
        SSubUserExample subUserExample = new SSubUserExample();
        subUserExample.createCriteria().andSubSignEqualTo(subUserUpdate.getSubSign());
        return subUserMapper.updateByExampleSelective(subUserUpdate, subUserExample) > 0;
    }

    @Override
    public Boolean updateSubUserPwd(Integer id, String userPassword) throws SecurityNodeException {
        // A bare entity with only id and password sends the update down the primary-key path. It
        // then writes just the hashed password, the new salt and any fields initUpdate fills in.
        SSubUser subUser = new SSubUser();
        subUser.setId(id);
        subUser.setUserPassword(userPassword);
        createPassword(subUser);
        return updateSubUser(subUser);
    }

    /**
     * Returns the caller's order unchanged only when it is non-blank and fully matches
     * ORDER_PATTERN; null, blank or non-matching text gives "id asc".
     */
    private static String orderClause(String order) {
        if (StringUtils.isNotBlank(order) && ORDER_PATTERN.matcher(order).matches()) {
            return order;
        }
        return DEFAULT_ORDER;
    }


}
