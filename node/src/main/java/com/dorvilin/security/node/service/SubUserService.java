package com.dorvilin.security.node.service;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.pojo.SSubUser;
import com.dorvilin.security.node.user.vo.user.SAListOffsetVo;
import com.dorvilin.security.node.user.vo.user.SAListPageVo;
import com.dorvilin.security.node.user.vo.user.SAListResp;
import com.dorvilin.security.node.user.vo.user.SubUserAndRoleVo;
import com.dorvilin.security.node.user.vo.user.SubUserIdPageReq;
import com.dorvilin.security.sso.client.api.AuthenticationException;

import java.util.List;

/**
 * Sub-user accounts. getSubUser and getSubUserNormal are overloaded on Integer and Long, so the
 * id's static type picks the method: getSubUser(5) binds the Integer form and getSubUser(5L) the
 * Long form. updateSubUser, updateSubUserPwd and deleteSubUser return boxed Boolean; assigning a
 * null result to a primitive boolean throws NullPointerException. getSubUserWithDomain throws the
 * SSO client's AuthenticationException rather than SecurityNodeException.
 */
public interface SubUserService {

    /**
     * 彻底添加
     *
     * @param subUser
     * @return
     */
    boolean saveSubUser(SSubUser subUser);

    /**
     * 创建密码
     *
     * @param subUser
     */
    void createPassword(SSubUser subUser) throws SecurityNodeException;

    /**
     * 通过Id 获取用户信息  隐晦化
     *
     * @param id
     * @return
     */
    SSubUser getSubUserNormal(Integer id) throws SecurityNodeException;

    /**
     * 获取子用户信息
     *
     * @param id
     * @return
     */
    SSubUser getSubUserNormal(Long id) throws SecurityNodeException;

    /**
     * 彻底更新
     *
     * @param subUser
     * @return
     */
    Boolean updateSubUser(SSubUser subUser);

    /**
     * 通过Id更新密码
     *
     * @param id
     * @param password
     * @return
     */
    Boolean updateSubUserPwd(Integer id, String password) throws SecurityNodeException;

    /**
     * 获取子用户
     *
     * @param id
     * @return
     */
    SSubUser getSubUser(Integer id);

    /**
     * 获取子用户
     *
     * @param id
     * @return
     */
    SSubUser getSubUser(Long id);

    /**
     * 偏移
     *
     * @param vo
     * @return
     */
    List<SAListResp> listOffseSubUser(SAListOffsetVo vo);

    /**
     * 分页获取子用户
     *
     * @param vo
     * @return
     */
    Page<SAListResp> listPageSubUser(SAListPageVo vo);

    /**
     * 获取用户通过账号与域
     *
     * @param areaCode
     * @param account
     * @return
     */
    SSubUser getSubUserByAccount(String areaCode, String account);

    /**
     * 校验账号存在性
     *
     * @param account
     * @param domain
     * @return
     */
    boolean checkAccount(String account, String domain);

    /**
     * 校验用户名下账户数
     *
     * @param userId
     * @return
     */
    boolean checkSubCount(Integer userId);

    /**
     * 校验用户绑定的域是否存在
     *
     * @param account
     * @return
     * @throws AuthenticationException
     */
    SSubUser getSubUserWithDomain(String account) throws AuthenticationException;

    /**
     * 更新绑定的域名
     *
     * @param subUser
     * @return
     */
    boolean updateDomain(SSubUser subUser);

    /**
     * 删除子用户
     */
    Boolean deleteSubUser(Integer id);

    /**
     * 根据用户id分页获取子用户及其角色
     * @param req
     * @return
     */
    Page<SubUserAndRoleVo> getSubUserByUserId(SubUserIdPageReq req);
}
