/*
 * MyBatis mapper for role rows: criteria-based and primary-key access to SRole, plus getRole,
 * which maps a RolePageQuery to Role view objects.
 */
package com.dorvilin.security.node.mapper;

import com.dorvilin.security.node.ato.role.Role;
import com.dorvilin.security.node.ato.role.RolePageQuery;
import com.dorvilin.security.node.pojo.SRole;
import com.dorvilin.security.node.pojo.SRoleExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SRoleMapper {
    int countByExample(SRoleExample example);

    int deleteByExample(SRoleExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(SRole record);

    int insertSelective(SRole record);

    /**
     * By the generator's naming, WithBLOBs variants also read or write the large-object columns
     * that the plain variants leave out; pick them when those columns matter.
     */
    List<SRole> selectByExampleWithBLOBs(SRoleExample example);

    List<SRole> selectByExample(SRoleExample example);

    SRole selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") SRole record, @Param("example") SRoleExample example);

    int updateByExampleWithBLOBs(@Param("record") SRole record, @Param("example") SRoleExample example);

    int updateByExample(@Param("record") SRole record, @Param("example") SRoleExample example);

    int updateByPrimaryKeySelective(SRole record);

    int updateByPrimaryKeyWithBLOBs(SRole record);

    int updateByPrimaryKey(SRole record);

    /**
     * The result type differs from the table record, so its columns come from the statement's own
     * mapping.
     */
    List<Role> getRole(RolePageQuery query);
}
