/*
 * Implements the sub-account API by checking required request fields, throwing
 * SecurityNodeException with a SecurityNodeInternational key at the first missing one, and then
 * handing the work to SubUserService, SubNodeAssistService or RoleUserService. Changes to
 * password, email or phone take two calls in order. A send method issues a code keyed by a target
 * address and a msgId, and the matching update method must later pass the same address, msgId and
 * code to checkCode before it writes anything. Partial updates build a fresh SSubUser that holds
 * only the id and the changed fields. The role-aware variants wrap the plain save or update, then
 * replace role scopes keyed by the sub-account's subSign.
 */
package com.dorvilin.security.node.user.service.impl;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.consensus.utils.RoleScopeUtil;
import com.dorvilin.security.node.SubNodeAssistService;
import com.dorvilin.security.node.ato.roleuser.UpdateUserRoleScopeRequest;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.exp.SecurityNodeInternational;
import com.dorvilin.security.node.pojo.SSubUser;
import com.dorvilin.security.node.service.RoleUserService;
import com.dorvilin.security.node.service.SubUserService;
import com.dorvilin.security.node.user.service.ApiSubUserService;
import com.dorvilin.security.node.user.vo.user.RoleUserVo;
import com.dorvilin.security.node.user.vo.user.SADeleteVo;
import com.dorvilin.security.node.user.vo.user.SAEPUpdateVo;
import com.dorvilin.security.node.user.vo.user.SAEmailBindingUpdateVo;
import com.dorvilin.security.node.user.vo.user.SAGetResp;
import com.dorvilin.security.node.user.vo.user.SAGetVo;
import com.dorvilin.security.node.user.vo.user.SAListOffsetVo;
import com.dorvilin.security.node.user.vo.user.SAListPageVo;
import com.dorvilin.security.node.user.vo.user.SAListResp;
import com.dorvilin.security.node.user.vo.user.SAPwdUpdateVo;
import com.dorvilin.security.node.user.vo.user.SASaveAndRoleVo;
import com.dorvilin.security.node.user.vo.user.SASaveVo;
import com.dorvilin.security.node.user.vo.user.SASendCodeForBindingEmailVo;
import com.dorvilin.security.node.user.vo.user.SASendCodeForUpdateEPVo;
import com.dorvilin.security.node.user.vo.user.SAUpdateNameVo;
import com.dorvilin.security.node.user.vo.user.SAUpdateOtherVo;
import com.dorvilin.security.node.user.vo.user.SAUpdateOtherWithRoleVo;
import com.dorvilin.security.node.user.vo.user.SAUpdatePwdCodeSendVo;
import com.dorvilin.security.node.user.vo.user.SubUserAndRoleVo;
import com.dorvilin.security.node.user.vo.user.SubUserIdPageReq;
import com.dorvilin.security.node.user.vo.user.SubUserRoleCountVo;
import com.ysscale.framework.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ApiSubUserServiceImpl implements ApiSubUserService {

    private static final Logger log = LoggerFactory.getLogger(ApiSubUserServiceImpl.class);

    /**
     * Stores and looks up sub-accounts. Several methods call getSubUserNormal and discard the
     * result, using the call only as the existence check labelled in the code.
     */
    @Autowired
    private SubUserService subUserService;

    /**
     * Issues and verifies codes (sendCode/checkCode), derives the subSign for new sub-accounts and
     * sends the phone and email change notices.
     */
    @Autowired
    private SubNodeAssistService subNodeAssistService;

    /**
     * Writes role scopes for a sub-account and reads its roles back by subSign.
     */
    @Autowired
    private RoleUserService roleUserService;

    /**
     * 创建子账号
     *
     * @param saveVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public Boolean saveSubUser(SASaveVo saveVo) throws SecurityNodeException {
        // Checks run in a fixed order, so the caller gets the first missing field. uid and
        // userSign only need to be non-null. The three strings must be non-blank; isBlank treats
        // null, empty and whitespace-only as blank.
        if (Objects.isNull(saveVo.getUid())) {
            throw new SecurityNodeException(SecurityNodeInternational.主账号id不能为空);
        }
        if (Objects.isNull(saveVo.getUserSign())) {
            throw new SecurityNodeException(SecurityNodeInternational.主账号业务标识不能为空);
        }
        if (StringUtils.isBlank(saveVo.getUserName())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户名不能为空);
        }
        if (StringUtils.isBlank(saveVo.getDomain())) {
            throw new SecurityNodeException(SecurityNodeInternational.域名不能为空);
        }
        if (StringUtils.isBlank(saveVo.getUserPassword())) {
            throw new SecurityNodeException(SecurityNodeInternational.密码不能为空);
        }
        // A false result from checkAccount means the name is taken, and names are checked per
        // userName and domain pair.
        if (!subUserService.checkAccount( saveVo.getUserName(),saveVo.getDomain())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户名已存在);
        }
        // The quota check for the owning uid runs after the name check, so a taken name is
        // reported before a full quota.
        if (!subUserService.checkSubCount(saveVo.getUid()))
            throw new SecurityNodeException(SecurityNodeInternational.数量达到上限);
        // The subSign is derived from the converted entity, so it must be generated after
        // beanToBean has filled the entity.
        SSubUser subUser = JSONUtils.beanToBean(saveVo, SSubUser.class);
        subUser.setSubSign(subNodeAssistService.createSubSign(subUser));
        // Writes the generated subSign back into the caller's request object. saveSAAndRole reads
        // it from there to key the role scopes, so this step must stay before the save returns.
        saveVo.setSubSign(subUser.getSubSign());
        // 生成密码
        subUserService.createPassword(subUser);
        // 存储用户
        return subUserService.saveSubUser(subUser);
    }

    /**
     * Passes the SASaveAndRoleVo to saveSubUser as an SASaveVo, then assigns role scopes if any
     * are given. userType is checked first so that no user is created for a request that would
     * then be rejected. A false save becomes an exception rather than a false return.
     */
    @Override
    public Boolean saveSAAndRole(SASaveAndRoleVo saveAndRoleVo) throws SecurityNodeException {
        if (Objects.isNull(saveAndRoleVo.getUserType())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户类型不能为空);
        }
        if (!saveSubUser(saveAndRoleVo)) {
            throw new SecurityNodeException(SecurityNodeInternational.创建用户失败);
        }

        // CollectionUtils.isEmpty is true for both null and an empty list. Either way the
        // sub-account stays without scopes and the method returns true.
        if (CollectionUtils.isEmpty(saveAndRoleVo.getRoleScopeList())) {
            return true;
        }

        UpdateUserRoleScopeRequest updateUserRoleScopeRequest = new UpdateUserRoleScopeRequest();
        updateUserRoleScopeRequest.setRoleScopeList(saveAndRoleVo.getRoleScopeList());
        // The scope's userId is the subSign that saveSubUser copied into this request, not the
        // numeric id or the owner uid.
        updateUserRoleScopeRequest.setUserId(saveAndRoleVo.getSubSign());
        updateUserRoleScopeRequest.setUserType(saveAndRoleVo.getUserType());
        return roleUserService.updateUserRoleScope(updateUserRoleScopeRequest);
    }

    /**
     * 发送更新子账号密码验证码
     *
     * @param pwdCodeSendVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public String sendUpdateSubUserPwdCode(SAUpdatePwdCodeSendVo pwdCodeSendVo) throws SecurityNodeException {
        // The code goes to the logged-in operator's phone, not to the sub-account. A null user
        // info from RoleScopeUtil is treated as not logged in.
        SsoUserInfo userInfo = RoleScopeUtil.getUserInfo();
        // 校验登录状态
        if (Objects.isNull(userInfo)){
            throw new SecurityNodeException(SecurityNodeInternational.用户未登录);
        }
        log.debug("修改子账号密码---发送验证码到登录人手机号 {}",JSONUtils.objectToJson(userInfo));
        // The attachment is an untyped Map. The phone comes from "mobile" and falls back to
        // "userPhone" when that is blank; for example, an empty "mobile" and a "userPhone" of X
        // sends to X. If both are absent, null is passed on.
        Map attachment = (Map)userInfo.getAttachment();
        // 获取登录人手机号
        String mobile = StringUtils.isNotBlank((String) attachment.get("mobile")) ? (String) attachment.get("mobile"):(String) attachment.get("userPhone") ;
        // Returns whatever sendCode returns, with the msgId and language from the request and a
        // fixed label for a password-change code.
        return subNodeAssistService.sendCode(mobile, pwdCodeSendVo.getMsgId(), pwdCodeSendVo.getLanguage(),"修改密码验证码");
    }

    /**
     * 修改子账号密码
     *
     * @param pwdUpdateVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public Boolean updateSubUserPwd(SAPwdUpdateVo pwdUpdateVo) throws SecurityNodeException {
        // All four fields are required before any login or code check is made.
        if (Objects.isNull(pwdUpdateVo.getId())) {
            throw new SecurityNodeException(SecurityNodeInternational.id不能为空);
        }
        if (StringUtils.isBlank(pwdUpdateVo.getUserPassword())) {
            throw new SecurityNodeException(SecurityNodeInternational.密码不能为空);
        }
        if (StringUtils.isBlank(pwdUpdateVo.getMsgId())) {
            throw new SecurityNodeException(SecurityNodeInternational.验证码Id不能为空);
        }
        if (StringUtils.isBlank(pwdUpdateVo.getMsgCode())) {
            throw new SecurityNodeException(SecurityNodeInternational.验证码不能为空);
        }
        // The code is checked against the operator phone found by the same mobile-then-userPhone
        // rule as sendUpdateSubUserPwdCode. Both methods must resolve the address the same way, or
        // a correct code will fail the check.
        SsoUserInfo userInfo = RoleScopeUtil.getUserInfo();
        // 校验登录状态
        if (Objects.isNull(userInfo)){
            throw new SecurityNodeException(SecurityNodeInternational.用户未登录);
        }
        log.debug("修改子账号密码---发送验证码到登录人手机号 {}",JSONUtils.objectToJson(userInfo));
        Map attachment = (Map)userInfo.getAttachment();
        // 获取登录人手机号
        String mobile = StringUtils.isNotBlank((String) attachment.get("mobile")) ? (String) attachment.get("mobile"):(String) attachment.get("userPhone") ;
         // 校验短信验证码
        if (!subNodeAssistService.checkCode(mobile,pwdUpdateVo.getMsgId(),pwdUpdateVo.getMsgCode())) {
            throw new SecurityNodeException(SecurityNodeInternational.验证码错误);
        }
        // 修改密码
        return subUserService.updateSubUserPwd(pwdUpdateVo.getId(), pwdUpdateVo.getUserPassword());
    }

    /**
     * 发送绑定邮箱地址验证码
     *
     * @param sendCodeForBindingEmailVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public String sendCodeForBindingEmail(SASendCodeForBindingEmailVo sendCodeForBindingEmailVo)
            throws SecurityNodeException {
        // 非空校验
        if (StringUtils.isBlank(sendCodeForBindingEmailVo.getEmail())) {
            // Only the email is validated up front. The id is used only for the lookup that
            // follows.
            throw new SecurityNodeException(SecurityNodeInternational.邮箱不能为空);
        }
        // 存在校验
        subUserService.getSubUserNormal(sendCodeForBindingEmailVo.getId());
        // The code is keyed by the email address itself, so updateBindingEmail must later be
        // called with this same email and msgId.
        return subNodeAssistService.sendCode(sendCodeForBindingEmailVo.getEmail(),
                sendCodeForBindingEmailVo.getMsgId(), sendCodeForBindingEmailVo.getLanguage(),"邮箱认证");
    }

    /**
     * 填写邮箱地址,进行修改绑定
     *
     * @param emailBindingUpdateVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public Boolean updateBindingEmail(SAEmailBindingUpdateVo emailBindingUpdateVo) throws SecurityNodeException {
        // 非空校验
        if (Objects.isNull(emailBindingUpdateVo.getId())) {
            // No lookup of the sub-account is made here. The code checked against the submitted
            // email is what authorises writing that address.
            throw new SecurityNodeException(SecurityNodeInternational.id不能为空);
        }
        if (StringUtils.isBlank(emailBindingUpdateVo.getEmail())) {
            throw new SecurityNodeException(SecurityNodeInternational.邮箱不能为空);
        }
        if (StringUtils.isBlank(emailBindingUpdateVo.getMsgId())) {
            throw new SecurityNodeException(SecurityNodeInternational.验证码Id不能为空);
        }
        if (StringUtils.isBlank(emailBindingUpdateVo.getMsgCode())) {
            throw new SecurityNodeException(SecurityNodeInternational.验证码不能为空);
        }
        // 校验邮箱验证码
        if (!subNodeAssistService.checkCode(emailBindingUpdateVo.getEmail(), emailBindingUpdateVo.getMsgId(),
                emailBindingUpdateVo.getMsgCode())) {
            throw new SecurityNodeException(SecurityNodeInternational.验证码错误);
        }
        // 修改绑定邮箱
        SSubUser tSubUser = new SSubUser();
        // Only id and userEmail are set on the fresh entity handed to updateSubUser.
        tSubUser.setId(emailBindingUpdateVo.getId());
        tSubUser.setUserEmail(emailBindingUpdateVo.getEmail());
        return subUserService.updateSubUser(tSubUser);
    }

    /**
     * 发送邮箱/手机号变更验证码
     *
     * @param sendCodeForUpdateEPVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public String sendCodeForUpdateEP(SASendCodeForUpdateEPVo sendCodeForUpdateEPVo) throws SecurityNodeException {
        // 非空校验
        if (Objects.isNull(sendCodeForUpdateEPVo.getId())) {
            // The id and at least one of mobile or email are required.
            throw new SecurityNodeException(SecurityNodeInternational.id不能为空);
        }
        if (StringUtils.isBlank(sendCodeForUpdateEPVo.getMobile())
                && StringUtils.isBlank(sendCodeForUpdateEPVo.getEmail())) {
            throw new SecurityNodeException(SecurityNodeInternational.手机和邮箱不能都为空);
        }
        // 存在校验
        subUserService.getSubUserNormal(sendCodeForUpdateEPVo.getId());
        // 发送验证码
        String messageCode;
        // Mobile wins when both are given and the email is ignored. For example, mobile A with
        // email B sends a phone-change code to A. updateEP applies the same rule.
        if (StringUtils.isNotBlank(sendCodeForUpdateEPVo.getMobile()))
            messageCode = subNodeAssistService.sendCode(sendCodeForUpdateEPVo.getMobile(), sendCodeForUpdateEPVo.getMsgId(),
                    sendCodeForUpdateEPVo.getLanguage(),"手机号码变更");
        else
            messageCode = subNodeAssistService.sendCode(sendCodeForUpdateEPVo.getEmail(), sendCodeForUpdateEPVo.getMsgId(),
                    sendCodeForUpdateEPVo.getLanguage(),"邮箱变更认证");
        return messageCode;
    }

    /**
     * 填写新号码验证并进行邮箱/手机号变更
     *
     * @param phoneUpdateByPhoneVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public Boolean updateEP(SAEPUpdateVo phoneUpdateByPhoneVo) throws SecurityNodeException {
        // 非空校验
        if (Objects.isNull(phoneUpdateByPhoneVo.getId())) {
            // The id and at least one of mobile or email are required, plus the msgId and code
            // from sendCodeForUpdateEP.
            throw new SecurityNodeException(SecurityNodeInternational.id不能为空);
        }
        if (StringUtils.isBlank(phoneUpdateByPhoneVo.getMobile())
                && StringUtils.isBlank(phoneUpdateByPhoneVo.getEmail())) {
            throw new SecurityNodeException(SecurityNodeInternational.手机和邮箱不能都为空);
        }
        if (StringUtils.isBlank(phoneUpdateByPhoneVo.getMsgId())) {
            throw new SecurityNodeException(SecurityNodeInternational.验证码Id不能为空);
        }
        if (StringUtils.isBlank(phoneUpdateByPhoneVo.getMsgCode())) {
            throw new SecurityNodeException(SecurityNodeInternational.验证码不能为空);
        }
        // 存在校验
        SSubUser subUserGet = subUserService.getSubUserNormal(phoneUpdateByPhoneVo.getId());
        // 校验验证码
        SSubUser subUserUpdate = new SSubUser();
        // Using the mobile-first rule, the fresh entity gets only the phone or only the email. The
        // code is checked against that same new address.
        subUserUpdate.setId(phoneUpdateByPhoneVo.getId());
        boolean res = false;
        if (StringUtils.isNotBlank(phoneUpdateByPhoneVo.getMobile())) {
            subUserUpdate.setUserPhone(phoneUpdateByPhoneVo.getMobile());
            res = subNodeAssistService.checkCode(phoneUpdateByPhoneVo.getMobile(), phoneUpdateByPhoneVo.getMsgId(),
                    phoneUpdateByPhoneVo.getMsgCode());
        } else {
            subUserUpdate.setUserEmail(phoneUpdateByPhoneVo.getEmail());
            res = subNodeAssistService.checkCode(phoneUpdateByPhoneVo.getEmail(), phoneUpdateByPhoneVo.getMsgId(),
                    phoneUpdateByPhoneVo.getMsgCode());
        }
        // A wrong code throws before the write, so nothing changes.
        if (!res) {
            throw new SecurityNodeException(SecurityNodeInternational.验证码错误);
        }
        // 是否修改成功
        if (!subUserService.updateSubUser(subUserUpdate))
            throw new SecurityNodeException(SecurityNodeInternational.修改手机邮箱失败);
        // 发送变更通知 手机号
        if (StringUtils.isNotBlank(subUserUpdate.getUserPhone())
                && StringUtils.isNotBlank(subUserGet.getUserPhone())) {
            // A notice is sent only when a new phone was written and the account already had one.
            // subUserGet was read before the update, so it still holds the old values. The notice
            // goes to the old number in the account's language with params [old, new]. A
            // first-time phone gets no notice.
            List<String> params = new ArrayList<>();
            params.add(subUserGet.getUserPhone());
            params.add(subUserUpdate.getUserPhone());
            boolean resSend = subNodeAssistService.sendPMsg(subUserGet.getLanguage(), subUserGet.getUserPhone(), "手机号码变更通知", params);
            // The send result is only logged. A failed notice does not change the true return.
            log.debug("手机号码变更通知：" + subUserUpdate.getUserPhone() + "发送通知：" + (resSend ? "成功" : "失败"));
        }
        // 发送变更通知 邮箱地址
        if (StringUtils.isNotBlank(subUserUpdate.getUserEmail())
                && StringUtils.isNotBlank(subUserGet.getUserEmail())) {
            // Mirrors the phone notice: it is sent to the old email address with params [old
            // email, new email], and only when both the old and the new address are non-blank.
            List<String> params = new ArrayList<>();
            params.add(subUserGet.getUserEmail());
            params.add(subUserUpdate.getUserEmail());
            boolean resSend = subNodeAssistService.sendEMsg(subUserGet.getLanguage(), subUserGet.getUserEmail(), "邮箱变更通知", params);
            log.debug("邮箱变更通知：" + subUserGet.getUserEmail() + "发送通知：" + (resSend ? "成功" : "失败"));
        }
        // Every failure has already thrown, so reaching here means the update succeeded.
        return true;
    }

    /**
     * 删除账号，进行逻辑删除
     *
     * @param deleteVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public Boolean deleteAccount(SADeleteVo deleteVo) throws SecurityNodeException {
        // Marks the account by writing the request's state onto the id. The state value is passed
        // through unchecked, and no other column is set.
        if (Objects.isNull(deleteVo.getId())) {
            throw new SecurityNodeException(SecurityNodeInternational.id不能为空);
        }
        SSubUser tSubUser = new SSubUser();
        tSubUser.setId(deleteVo.getId());
        tSubUser.setState(deleteVo.getState());
        return subUserService.updateSubUser(tSubUser);
    }

    /**
     * 删除子账号数据
     *
     * @param deleteVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public Boolean deleteSAReal(SADeleteVo deleteVo) throws SecurityNodeException {
        // Removes the record through deleteSubUser, whereas deleteAccount only changes its state.
        if (Objects.isNull(deleteVo.getId())) {
            throw new SecurityNodeException(SecurityNodeInternational.id不能为空);
        }
        return subUserService.deleteSubUser(deleteVo.getId());
    }

    /**
     * 修改子账号用户名
     *
     * @param updateNameVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public Boolean updateName(SAUpdateNameVo updateNameVo) throws SecurityNodeException {
        // A sub-account can be renamed once. A non-null updateUsernameTime on the stored record
        // means the rename has been used.
        if (Objects.isNull(updateNameVo.getId())) {
            throw new SecurityNodeException(SecurityNodeInternational.id不能为空);
        }
        if (StringUtils.isBlank(updateNameVo.getUserName())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户名不能为空);
        }
        SSubUser subUser = subUserService.getSubUserNormal(updateNameVo.getId());
        if (Objects.nonNull(subUser.getUpdateUsernameTime())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户名已修改过不能重复修改);
        }

        // The entity carries the new name and the current time in updateUsernameTime, which makes
        // the next call fail the check above.
        SSubUser subUserUpdate = new SSubUser();
        subUserUpdate.setId(updateNameVo.getId());
        subUserUpdate.setUserName(updateNameVo.getUserName());
        // 记录修改用户名时间
        subUserUpdate.setUpdateUsernameTime(new Date());
        return subUserService.updateSubUser(subUserUpdate);
    }

    /**
     * 修改其他基本信息
     *
     * @param updateOtherVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public Boolean updateOther(SAUpdateOtherVo updateOtherVo) throws SecurityNodeException {
        // Every request property that matches an SSubUser property is copied into the entity
        // passed to updateSubUser. Only the id is validated.
        if (Objects.isNull(updateOtherVo.getId())) {
            throw new SecurityNodeException(SecurityNodeInternational.id不能为空);
        }
        return subUserService.updateSubUser(JSONUtils.beanToBean(updateOtherVo, SSubUser.class));
    }

    /**
     * Mirrors saveSAAndRole: userType is checked first, a false update becomes an exception, and
     * an empty or null scope list returns true without touching roles.
     */
    @Override
    public Boolean updateOtherWithRole(SAUpdateOtherWithRoleVo updateOtherVo) throws SecurityNodeException {
        if (Objects.isNull(updateOtherVo.getUserType())) {
            throw new SecurityNodeException(SecurityNodeInternational.用户类型不能为空);
        }
        if(!updateOther(updateOtherVo)){
            throw new SecurityNodeException(SecurityNodeInternational.修改用户失败);
        }

        if (CollectionUtils.isEmpty(updateOtherVo.getRoleScopeList())) {
            return true;
        }

        // This request carries no subSign, so the record is reloaded by id to get the key for the
        // role scopes.
        SSubUser subUser = subUserService.getSubUser(updateOtherVo.getId());
        UpdateUserRoleScopeRequest updateUserRoleScopeRequest = new UpdateUserRoleScopeRequest();
        updateUserRoleScopeRequest.setRoleScopeList(updateOtherVo.getRoleScopeList());
        updateUserRoleScopeRequest.setUserId(subUser.getSubSign());
        updateUserRoleScopeRequest.setUserType(updateOtherVo.getUserType());
        return roleUserService.updateUserRoleScope(updateUserRoleScopeRequest);
    }

    /**
     * 限定条数查询子账号列表
     *
     * @param listOffsetVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public List<SAListResp> listOffsetSubUser(SAListOffsetVo listOffsetVo) throws SecurityNodeException {
        // Only the owner's userSign is required. Offset and limit handling is left to
        // listOffseSubUser.
        if (Objects.isNull(listOffsetVo.getUserSign())) {
            throw new SecurityNodeException(SecurityNodeInternational.主账号业务标识不能为空);
        }
        return subUserService.listOffseSubUser(listOffsetVo);
    }

    /**
     * 分页查询子账号列表
     *
     * @param listPageVo
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public Page<SAListResp> listPageSubUser(SAListPageVo listPageVo) throws SecurityNodeException {
        // Only the owner's userSign is required. Paging is left to listPageSubUser.
        if (Objects.isNull(listPageVo.getUserSign())) {
            throw new SecurityNodeException(SecurityNodeInternational.主账号业务标识不能为空);
        }
        return subUserService.listPageSubUser(listPageVo);
    }

    /**
     * 获取某一子账号信息
     *
     * @param saGetVo id或subSign只需提供一个进行查询
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public SAGetResp getSubUser(SAGetVo saGetVo) throws SecurityNodeException {
        // At least one key is needed. When both are set, the id is used and the subSign is
        // ignored.
        if (Objects.isNull(saGetVo.getId()) && Objects.isNull(saGetVo.getSubSign())) {
            throw new SecurityNodeException(SecurityNodeInternational.id或子账号业务标识不能为空);
        }
        SSubUser subUser;
        if (Objects.nonNull(saGetVo.getId())) {
            subUser = subUserService.getSubUser(saGetVo.getId());
        } else {
            subUser = subUserService.getSubUser(saGetVo.getSubSign());
        }
        // Converts the entity to the response type by matching property names.
        return JSONUtils.beanToBean(subUser, SAGetResp.class);
    }

    /**
     * Fetches one page of the owner's sub-accounts and attaches each one's roles. A null page or
     * empty rows gives a new empty Page instead of the fetched one.
     */
    @Override
    public Page<SubUserAndRoleVo> getSubUserByUserId(SubUserIdPageReq req) throws SecurityNodeException {
        if (Objects.isNull(req.getUserId())){
            throw new SecurityNodeException(SecurityNodeInternational.用户id不能为空);
        }
        Page<SubUserAndRoleVo> subUserPage = subUserService.getSubUserByUserId(req);
        if (Objects.nonNull(subUserPage) && Objects.nonNull(subUserPage.getRows()) && !subUserPage.getRows().isEmpty()){
            subUserPage.getRows().forEach(subUserAndRoleVo -> {
                // The request object doubles as the role query. Its subSign is overwritten for
                // each row, so after the loop it holds the last row's subSign. One role query runs
                // per row.
                req.setSubSign(subUserAndRoleVo.getSubSign());
                List<RoleUserVo> userRolesList = roleUserService.getUserRolesByUserSign(req);
                // Rows with no roles keep roleUser unset, not an empty list.
                if (Objects.nonNull(userRolesList) && !userRolesList.isEmpty()){
                    subUserAndRoleVo.setRoleUser(userRolesList);
                }
            });
            return subUserPage;
        }
        return new Page<>();
    }

    /**
     * Counts, for each role id, how many distinct sub-account role entries exist across every page
     * of the owner's sub-accounts. The first query only decides whether there is data and how many
     * pages to walk.
     */
    @Override
    public SubUserRoleCountVo getSubUserCountByUserId(SubUserIdPageReq req) throws SecurityNodeException {
        if (Objects.isNull(req.getUserId())){
            throw new SecurityNodeException(SecurityNodeInternational.用户id不能为空);
        }
        SubUserRoleCountVo countVo = new SubUserRoleCountVo();
        Page<SubUserAndRoleVo> subUserPage = subUserService.getSubUserByUserId(req);
        // Used as a set of seen "userId-roleId" keys, since only the presence of a key is tested.
        // The same user and role pair is counted once even if it shows up again on another page.
        HashMap<String, Integer> userIdMap = new HashMap<>();
        if (Objects.nonNull(subUserPage) && Objects.nonNull(subUserPage.getRows()) && !subUserPage.getRows().isEmpty()){
            // Pages are numbered from 1 up to getPageNumber of the first result. Page 1 is fetched
            // again inside the loop, and req's page is overwritten on each pass.
            for (int j = 1; j <= subUserPage.getPageNumber() ; j++) {
                req.setPage(j);
                List<SubUserAndRoleVo> rows = subUserService.getSubUserByUserId(req).getRows();
                rows.forEach(subUserAndRoleVo -> {
                    req.setSubSign(subUserAndRoleVo.getSubSign());
                    List<RoleUserVo> userRolesList = roleUserService.getUserRolesByUserSign(req);
                    if (Objects.nonNull(userRolesList) && !userRolesList.isEmpty()){
                        userRolesList.forEach(userRoles ->{
                            // The dedupe key joins userId and roleId with "-"; for example, userId
                            // u1 with role 3 gives "u1-3".
                            Integer roleId = userIdMap.get(userRoles.getUserId() + "-" + userRoles.getRoleId());
                            if (Objects.isNull(roleId)){
                                userIdMap.put(userRoles.getUserId() + "-" + userRoles.getRoleId(), userRoles.getRoleId());
                                // Starts a role at 1 on its first new pair and adds 1 for each
                                // later new pair. For example, u1 with roles 3 and 5 and u2 with
                                // role 3 give {3: 2, 5: 1}.
                                Map<Integer, Integer> roleUserMap = countVo.getRoleUserMap();
                                Integer count = roleUserMap.get(userRoles.getRoleId());
                                if (Objects.nonNull(count)){
                                    roleUserMap.put(userRoles.getRoleId(), count + 1);
                                }else {
                                    roleUserMap.put(userRoles.getRoleId(), 1);
                                }
                            }

                        });
                    }
                });
            }
            // Returns the same countVo on both paths. With no rows, its map is left exactly as
            // SubUserRoleCountVo created it.
            return countVo;
        }
        return countVo;
    }
}
