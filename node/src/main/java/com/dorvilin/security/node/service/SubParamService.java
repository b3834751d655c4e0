/*
 * Declares storage of SSubParam parameters: single and batch save and update, lookups by id or by
 * user id and name, and user-driven save and update from UpdateSAParamDetailVo lists.
 */
package com.dorvilin.security.node.service;

import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.pojo.SSubParam;
import com.dorvilin.security.node.user.vo.param.UpdateSAParamDetailVo;

import java.util.List;

public interface SubParamService {
    /**
     * 无验证添加参数
     *
     * @param subParam
     * @return
     */
    boolean save(SSubParam subParam);

    /**
     * Returns a boolean and declares no checked exception, while saveDomain and updateDomain,
     * which take the same SSubParam, declare SecurityNodeException.
     */
    boolean checkDomainSave(SSubParam subParam);

    /**
     * 通过userId与name获取参数
     *
     * @param userId
     * @param name
     * @return
     */
    SSubParam get(Integer userId, String name);

    /**
     * 无验证更新
     *
     * @param subParam
     * @return
     */
    boolean update(SSubParam subParam);

    /**
     * 获取参数
     *
     * @param id
     * @return
     */
    SSubParam get(Integer id);

    /**
     * 通过用户Id参数列表
     *
     * @param subParam
     * @return
     */
    List<SSubParam> listByUser(SSubParam subParam);

    boolean saveDomain(SSubParam subParam) throws SecurityNodeException;

    /**
     * Batch save and update take plain SSubParam lists and declare no checked exception, unlike
     * saveByUser and updateByUser, which take UpdateSAParamDetailVo lists.
     */
    boolean saveBatch(List<SSubParam> subParams);

    boolean updateDomain(SSubParam domain) throws SecurityNodeException;

    boolean updateBatch(List<SSubParam> subParams);

    boolean saveByUser(List<UpdateSAParamDetailVo> updateSAParamDetailVos) throws SecurityNodeException;

    boolean updateByUser(List<UpdateSAParamDetailVo> subParams) throws SecurityNodeException;
}
