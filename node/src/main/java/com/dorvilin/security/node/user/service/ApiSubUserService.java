/*
 * Declares the operations offered on sub-users: creating them (with or without a role), changing
 * passwords, email and other bound details, deleting, renaming and other updates, and reading them
 * as lists, pages, single records or counts. Each method takes one request object and reports
 * failure by throwing SecurityNodeException. Writes return a boxed Boolean, which, unlike a
 * primitive, may be null.
 */
package com.dorvilin.security.node.user.service;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.security.node.exp.SecurityNodeException;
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

import java.util.List;

public interface ApiSubUserService {
    Boolean saveSubUser(SASaveVo saveVo) throws SecurityNodeException;

    Boolean saveSAAndRole(SASaveAndRoleVo vo) throws SecurityNodeException;

    /**
     * The send methods return a String while their matching update methods return Boolean, so
     * callers handle two result types across the pair.
     */
    String sendUpdateSubUserPwdCode(SAUpdatePwdCodeSendVo vo) throws SecurityNodeException;

    Boolean updateSubUserPwd(SAPwdUpdateVo vo) throws SecurityNodeException;

    String sendCodeForBindingEmail(SASendCodeForBindingEmailVo vo) throws SecurityNodeException;

    Boolean updateBindingEmail(SAEmailBindingUpdateVo vo)throws SecurityNodeException;

    String sendCodeForUpdateEP(SASendCodeForUpdateEPVo vo)throws SecurityNodeException;

    Boolean updateEP(SAEPUpdateVo vo)throws SecurityNodeException;

    /**
     * Both deletion methods take the same SADeleteVo, so the request type does not tell them
     * apart; callers choose between them by method alone.
     */
    Boolean deleteAccount(SADeleteVo vo) throws SecurityNodeException;
    
    Boolean deleteSAReal(SADeleteVo vo) throws SecurityNodeException;

    Boolean updateName(SAUpdateNameVo vo) throws SecurityNodeException;

    Boolean updateOther(SAUpdateOtherVo vo) throws SecurityNodeException;
    
    Boolean updateOtherWithRole(SAUpdateOtherWithRoleVo vo) throws SecurityNodeException;

    /**
     * The offset variant returns a plain List with no page metadata, while the page variant wraps
     * the same SAListResp rows in Page.
     */
    List<SAListResp> listOffsetSubUser(SAListOffsetVo vo) throws SecurityNodeException;

    Page<SAListResp> listPageSubUser(SAListPageVo vo) throws SecurityNodeException;

    SAGetResp getSubUser(SAGetVo vo) throws SecurityNodeException;
    
    /**
     * Both user-id lookups take the same SubUserIdPageReq: one returns a page of sub-users with
     * roles, the other a single count object.
     */
    Page<SubUserAndRoleVo> getSubUserByUserId(SubUserIdPageReq req)throws SecurityNodeException;

    SubUserRoleCountVo getSubUserCountByUserId(SubUserIdPageReq req)throws SecurityNodeException;
}
