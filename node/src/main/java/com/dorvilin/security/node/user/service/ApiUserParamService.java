/*
 * Declares reading and updating of per-user parameters and a domain value, with failures thrown as
 * SecurityNodeException. Unlike the sub-user service, writes return primitive boolean, which
 * cannot be null.
 */
package com.dorvilin.security.node.user.service;

import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.user.vo.param.GetSAParamBaseVo;
import com.dorvilin.security.node.user.vo.param.GetSAParamByUserVo;
import com.dorvilin.security.node.user.vo.param.GetSAParamRes;
import com.dorvilin.security.node.user.vo.param.ListSAParamByUserVo;
import com.dorvilin.security.node.user.vo.param.SaveSAParamBaseVo;
import com.dorvilin.security.node.user.vo.param.UpdateSAParamDetailVo;
import com.dorvilin.security.node.user.vo.param.UpdateSAParamVo;

import java.util.List;

public interface ApiUserParamService {

    GetSAParamRes getByUser(GetSAParamByUserVo vo) throws SecurityNodeException;

    List<GetSAParamRes> listByUser(ListSAParamByUserVo vo) throws SecurityNodeException;

    boolean saveDomain(SaveSAParamBaseVo vo) throws SecurityNodeException;

    /**
     * Returns the domain as a bare String rather than wrapping it in GetSAParamRes as the other
     * reads do.
     */
    String getDomain(GetSAParamBaseVo vo) throws SecurityNodeException;

    /**
     * Both bulk updates take a whole list and return one boolean for all of it, not one result per
     * element.
     */
    boolean updateByUser(List<UpdateSAParamVo> list) throws SecurityNodeException;

    boolean updateByAD(List<UpdateSAParamDetailVo> list) throws SecurityNodeException;

}
