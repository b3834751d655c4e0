/*
 * Exposes sub-account management under /subUser: creating sub-accounts with or without roles,
 * paired send-then-update requests for password, email binding and email/phone changes, two kinds
 * of delete, detail edits, and list, detail and role-count queries. Every handler is a POST that
 * binds its JSON body into a request object, hands it unchanged to the one injected
 * ApiSubUserService and returns that service's result as the response. The controller keeps no
 * state between requests, so any link between a send call and its matching update call is held by
 * the service.
 */
package com.dorvilin.security.node.user.controller;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.user.service.ApiSubUserService;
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

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 子账号(Sub User)接口类
 */

@Api(description = "子账号")
@RestController
@RequestMapping("/subUser")
public class SubUserController {


    /**
     * All logic for these endpoints lives behind this service. A SecurityNodeException it throws
     * is not caught here and leaves the handler unchanged, for Spring's exception handling to turn
     * into a response.
     */
    @Autowired
    private ApiSubUserService apiSubUserService;

    @ApiOperation("添加子账号")
    @PostMapping("/saveSA")
    public Boolean saveSubUser(@RequestBody SASaveVo saveVo) throws SecurityNodeException {
        return apiSubUserService.saveSubUser(saveVo);
    }

    /**
     * Same creation path as /saveSA, but the body type also carries role data, and the service
     * binds the role in the same call.
     */
    @ApiOperation("添加子账号 同时绑定角色")
    @PostMapping("/saveSAAndRole")
    public Boolean saveSAAndRole(@RequestBody SASaveAndRoleVo saveAndRoleVo) throws SecurityNodeException {
        return apiSubUserService.saveSAAndRole(saveAndRoleVo);
    }

    /**
     * First step of the password flow. The String result is passed straight back to the caller;
     * what it holds is decided by the service.
     */
    @ApiOperation("发送修改密码验证码 (修改密码)----发送给登录人手机号")
    @PostMapping("/sendUpdatePwd")
    public String sendUpdateSubUserPwdCode(@RequestBody SAUpdatePwdCodeSendVo pwdCodeSendVo) throws SecurityNodeException {
        return apiSubUserService.sendUpdateSubUserPwdCode(pwdCodeSendVo);
    }

    /**
     * Second step of the password flow. It arrives as a separate request, so matching it to the
     * earlier send is left to the service.
     */
    @ApiOperation("修改密码 (修改密码)----发送给登录人手机号")
    @PostMapping("/updateSAPwd")
    public Boolean updateSubUserPwd(@RequestBody SAPwdUpdateVo pwdUpdateVo) throws SecurityNodeException {
        return apiSubUserService.updateSubUserPwd(pwdUpdateVo);
    }

    @ApiOperation("发送绑定邮箱验证码 (绑定邮箱)")
    @PostMapping("/sendBindEmail")
    public String sendCodeForBindingEmail(@RequestBody SASendCodeForBindingEmailVo sendCodeForBindingEmailVo) throws SecurityNodeException {
        return apiSubUserService.sendCodeForBindingEmail(sendCodeForBindingEmailVo);
    }

    @ApiOperation("绑定邮箱 (绑定邮箱)")
    @PostMapping("/updateBindEmail")
    public Boolean updateBindingEmail(@RequestBody SAEmailBindingUpdateVo emailBindingUpdateVo) throws SecurityNodeException {
        return apiSubUserService.updateBindingEmail(emailBindingUpdateVo);
    }

    /**
     * One send endpoint serves both email and phone changes. Which one is meant is carried inside
     * the request body, not in the path.
     */
    @ApiOperation("发送变更邮箱手机号码验证码 (变更邮箱手机号)")
    @PostMapping("/sendUpdateEP")
    public String sendCodeForUpdateEP(@RequestBody SASendCodeForUpdateEPVo sendCodeForUpdateEPVo) throws SecurityNodeException {
        return apiSubUserService.sendCodeForUpdateEP(sendCodeForUpdateEPVo);
    }


    @ApiOperation("变更邮箱手机号 (变更邮箱手机号)")
    @PostMapping("/updateEP")
    public Boolean updateEP(@RequestBody SAEPUpdateVo phoneUpdateByPhoneVo) throws SecurityNodeException {
        return apiSubUserService.updateEP(phoneUpdateByPhoneVo);
    }

    /**
     * /deleteSA and /deleteSAReal take the same SADeleteVo body. Only the path chooses which
     * service method runs, so a client that posts to the wrong path gets the other behaviour with
     * no error.
     */
    @ApiOperation("禁用/恢复 子账号")
    @PostMapping("/deleteSA")
    public Boolean deleteAccount(@RequestBody SADeleteVo deleteVo) throws SecurityNodeException {
        return apiSubUserService.deleteAccount(deleteVo);
    }

    @ApiOperation("物理删除 子账号---关联数据将一起删除")
    @PostMapping("/deleteSAReal")
    public Boolean deleteSAReal(@RequestBody SADeleteVo deleteVo) throws SecurityNodeException {
        return apiSubUserService.deleteSAReal(deleteVo);
    }

    @Deprecated
    @ApiOperation("修改用户名 仅限修改一次")
    @PostMapping("/updateName")
    public Boolean updateName(@RequestBody SAUpdateNameVo updateNameVo) throws SecurityNodeException {
        return apiSubUserService.updateName(updateNameVo);
    }

    @ApiOperation("修改其他信息")
    @PostMapping("/updateOther")
    public Boolean updateOther(@RequestBody SAUpdateOtherVo updateOtherVo) throws SecurityNodeException {
        return apiSubUserService.updateOther(updateOtherVo);
    }

    /**
     * Shares its operation label with /updateOther. The two differ only by path and body type:
     * this body also carries role data.
     */
    @ApiOperation("修改其他信息")
    @PostMapping("/updateOtherWithRole")
    public Boolean updateOtherWithRole(@RequestBody SAUpdateOtherWithRoleVo updateOtherVo) throws SecurityNodeException {
        return apiSubUserService.updateOtherWithRole(updateOtherVo);
    }

    /**
     * Returns a plain List with no totals. Use /listPageSA when the caller needs Page metadata.
     */
    @ApiOperation("查询子账号列表 offset")
    @PostMapping("/listOffsetSA")
    public List<SAListResp> listOffsetSubUser(@RequestBody SAListOffsetVo listOffsetVo) throws SecurityNodeException {
        return apiSubUserService.listOffsetSubUser(listOffsetVo);
    }

    @ApiOperation("查询子账号列表 page")
    @PostMapping("/listPageSA")
    public Page<SAListResp> listPageSubUser(@RequestBody SAListPageVo listPageVo) throws SecurityNodeException {
        return apiSubUserService.listPageSubUser(listPageVo);
    }

    @ApiOperation("查询子账号详情")
    @PostMapping("/getSA")
    public SAGetResp getSubUser(@RequestBody SAGetVo saGetVo) throws SecurityNodeException {
        return apiSubUserService.getSubUser(saGetVo);
    }


    /**
     * Shares its request type SubUserIdPageReq with the count endpoint below. This one returns a
     * Page of sub-users with their roles, and the count endpoint returns a single summary object.
     */
    @ApiOperation("主账号查询子账号角色信息")
    @PostMapping("/getSubUserByUserId")
    public Page<SubUserAndRoleVo> getSubUserByUserId(@RequestBody SubUserIdPageReq req) throws SecurityNodeException{
        return apiSubUserService.getSubUserByUserId(req);
    }

    @ApiOperation("主账号查询角色子账号数量")
    @PostMapping("/getSubUserCountByUserId")
    public SubUserRoleCountVo getSubUserCountByUserId(@RequestBody SubUserIdPageReq req) throws SecurityNodeException{
        return apiSubUserService.getSubUserCountByUserId(req);
    }

}
