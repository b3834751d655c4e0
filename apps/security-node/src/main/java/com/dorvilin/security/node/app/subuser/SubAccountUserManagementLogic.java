/*
 * Maps the SSO user-management operations for SUB_MH users onto the node's sub-account services
 * and mapper. Users are identified by subSign. Every lookup by sign goes through subUser(), which
 * turns a missing row into a UserManagementException, and writes then use the row's id.
 * SecurityNodeExceptions thrown inside the try blocks are rethrown as UserManagementException with
 * the same message.
 */
package com.dorvilin.security.node.app.subuser;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.db.mybatis.util.PackageMySQLPageInfo;
import com.dorvilin.security.component.consensus.map.SsoUserAttrs;
import com.dorvilin.security.component.consensus.map.UniversalUser;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.consensus.model.UserMetadata;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.exp.SecurityNodeInternational;
import com.dorvilin.security.node.mapper.SSubUserMapper;
import com.dorvilin.security.node.pojo.SSubUser;
import com.dorvilin.security.node.pojo.SSubUserExample;
import com.dorvilin.security.node.service.SubUserService;
import com.dorvilin.security.node.user.service.ApiSubUserService;
import com.dorvilin.security.node.user.vo.user.SAListResp;
import com.dorvilin.security.node.user.vo.user.SASaveVo;
import com.dorvilin.security.node.user.vo.user.SAUpdateOtherVo;
import com.dorvilin.security.sso.client.api.AuthConstants;
import com.dorvilin.security.sso.user.api.UserManagementException;
import com.dorvilin.security.sso.user.api.UserManagementLogic;
import com.dorvilin.security.sso.user.api.UserOperateConstants;
import com.dorvilin.security.sso.user.api.ao.DeleteUserReq;
import com.dorvilin.security.sso.user.api.ao.UpdateUserPasswordReq;
import com.dorvilin.security.sso.user.api.ao.UserPageQuery;
import com.github.pagehelper.PageHelper;
import com.ysscale.framework.em.DataStateEnum;

import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 宿主程序的子账号用户管理逻辑（用户类型 AuthConstants.SUB_MH）：单点登录服务的
 * /sso/user/*&#47;SAMH 交由节点自己的子账号接口（创建、修改、改密、删除、查询）处理。
 * 用户以子账号标识 subSign 为 sign。
 */
@Component(UserOperateConstants.USERMANAGEMENTLOGIC_PREFIX + AuthConstants.SUB_MH)
public class SubAccountUserManagementLogic implements UserManagementLogic {

    @Autowired
    private ApiSubUserService apiSubUserService;

    @Autowired
    private SubUserService subUserService;

    @Autowired
    private SSubUserMapper subUserMapper;

    @Override
    public UserMetadata loadMetadata() {
        // Describes each sub-user field to the SSO side in the order its forms list them: subSign
        // is generated, userName is entered by hand, userSign is hidden, and phone and email can
        // be edited.
        return new UserMetadata().describeAutoId("subSign", "子账号标识")
                .describeInteger("uid", "主账号id").describeNonVisibleString("userSign", "主账号业务标识")
                .describeManualId("userName", "用户名").describeString("domain", "域名")
                .describePassword("userPassword", "密码")
                .describeEditableString("userPhone", "手机号", true).describeEditableString("userEmail", "邮箱", true)
                .describeRemark("remark", "备注");
    }

    /** 全部正常状态的子账号，按页 */
    @Override
    public Page<UniversalUser> listUsers(UserPageQuery pageQuery) {
        // startPage must come directly before selectByExample, because PageHelper applies paging
        // to the next query on the current thread.
        PageHelper.startPage(pageQuery.getPage(), pageQuery.getLimit());
        SSubUserExample example = new SSubUserExample();
        // Only rows in NORMAL state are listed, ordered by id so that pages do not overlap.
        example.createCriteria().andStateEqualTo(DataStateEnum.NORMAL.getState());
        example.setOrderByClause("id asc");
        Page<SAListResp> page = PackageMySQLPageInfo.packageInfo(subUserMapper.selectByExample(example), SAListResp.class);
        Page<UniversalUser> users = new Page<>();
        // Each row's subSign is set as its universal user's sign.
        users.setRows(page.getRows().stream().map(u -> UniversalUser.create(u).setSign(u.getSubSign())).collect(Collectors.toList()));
        users.setTotal(page.getTotal());
        users.setPageNum(page.getPageNum());
        users.setPageSize(page.getPageSize());
        users.setPageNumber(page.getPageNumber());
        return users;
    }

    @Override
    public boolean existsUser(SsoUserInfo ssoUserInfo) {
        // The SSO user ID is the subSign, so existence is a lookup by sign.
        return Objects.nonNull(subUserService.getSubUser(ssoUserInfo.getUserId()));
    }

    @Override
    public void addUser(UniversalUser universalUser) throws UserManagementException {
        try {
            // A false return is reported as the same exception type as a node error.
            if (!apiSubUserService.saveSubUser(universalUser.to(SASaveVo.class))) {
                throw new UserManagementException("创建用户失败");
            }
        } catch (SecurityNodeException e) {
            throw new UserManagementException(e.getMessage());
        }
    }

    @Override
    public void editUser(UniversalUser universalUser) throws UserManagementException {
        SAUpdateOtherVo updateOtherVo = universalUser.to(SAUpdateOtherVo.class);
        // Resolves the sign to a row id before updating. This lookup sits outside the try, so its
        // UserManagementException passes straight through.
        updateOtherVo.setId(subUser(universalUser.getSign()).getId());
        try {
            apiSubUserService.updateOther(updateOtherVo);
        } catch (SecurityNodeException e) {
            throw new UserManagementException(e.getMessage());
        }
    }

    @Override
    public void updateUserPassword(UpdateUserPasswordReq updateUserPasswordReq) throws UserManagementException {
        try {
            // A blank password is thrown as a node exception inside the try, so it is rethrown
            // like the service's own errors.
            if (StringUtils.isBlank(updateUserPasswordReq.getPassword())) {
                throw new SecurityNodeException(SecurityNodeInternational.密码不能为空);
            }
            subUserService.updateSubUserPwd(subUser(updateUserPasswordReq.getUserId()).getId(), updateUserPasswordReq.getPassword());
        } catch (SecurityNodeException e) {
            throw new UserManagementException(e.getMessage());
        }
    }

    @Override
    public void deleteUser(DeleteUserReq deleteUserReq) throws UserManagementException {
        // Deletes users one at a time by row id, and the first unknown sign stops the loop with an
        // exception.
        for (Long subSign : deleteUserReq.getUserIds()) {
            subUserService.deleteSubUser(subUser(subSign).getId());
        }
    }

    @Override
    public SsoUserAttrs getSsoUserAttrs(SsoUserInfo ssoUserInfo) throws UserManagementException {
        SsoUserAttrs attrs = new SsoUserAttrs();
        attrs.putAll(UniversalUser.create(subUser(ssoUserInfo.getUserId())));
        // Removes the password hash and salt from the attributes returned to the SSO side.
        attrs.remove("userPassword");
        attrs.remove("pwdSalt");
        return attrs;
    }

    /**
     * Shared lookup for every by-sign operation. A missing sub-user throws instead of returning
     * null.
     */
    private SSubUser subUser(Long subSign) throws UserManagementException {
        SSubUser subUser = subUserService.getSubUser(subSign);
        if (Objects.isNull(subUser)) {
            throw new UserManagementException("用户不存在");
        }
        return subUser;
    }
}
