/*
 * MyBatis mapper for role-to-user assignments: generic criteria and key access on SRoleUser with
 * WithBLOBs variants, plus queries for a user's roles, a delete by user and app, and list-based
 * bulk insert and update.
 */
package com.dorvilin.security.node.mapper;

import com.dorvilin.security.node.ato.role.Role;
import com.dorvilin.security.node.ato.roleuser.UserRolePageQuery;
import com.dorvilin.security.node.dto.DeleteRoleUserByUserAndAppId;
import com.dorvilin.security.node.dto.RoleNameByUserAndAppId;
import com.dorvilin.security.node.pojo.SRoleUser;
import com.dorvilin.security.node.pojo.SRoleUserExample;
import com.dorvilin.security.node.user.vo.user.RoleUserVo;
import com.dorvilin.security.node.user.vo.user.SubUserIdPageReq;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SRoleUserMapper {
    int countByExample(SRoleUserExample example);

    int deleteByExample(SRoleUserExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(SRoleUser record);

    int insertSelective(SRoleUser record);

    List<SRoleUser> selectByExampleWithBLOBs(SRoleUserExample example);

    List<SRoleUser> selectByExample(SRoleUserExample example);

    SRoleUser selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") SRoleUser record, @Param("example") SRoleUserExample example);

    int updateByExampleWithBLOBs(@Param("record") SRoleUser record, @Param("example") SRoleUserExample example);

    int updateByExample(@Param("record") SRoleUser record, @Param("example") SRoleUserExample example);

    int updateByPrimaryKeySelective(SRoleUser record);

    int updateByPrimaryKeyWithBLOBs(SRoleUser record);

    int updateByPrimaryKey(SRoleUser record);

    List<Role> getUserRole(UserRolePageQuery pageQuery);

    /**
     * Removes the rows chosen by the query object in one statement and returns how many were
     * deleted.
     */
    int deleteByUserAndAppId(DeleteRoleUserByUserAndAppId query);

    int batchInsert(List<SRoleUser> roles);

    List<Role> getRoleByUserAndAppId(RoleNameByUserAndAppId query);

    List<RoleUserVo> getUserRolesByUserId(@Param("req")SubUserIdPageReq req);

    /**
     * Update counterpart of batchInsert; both take a bare list, so MyBatis exposes it under its
     * default list name.
     */
    int batchUpdate(List<SRoleUser> roles);
}
