/*
 * MyBatis mapper for role-to-resource links: generic criteria and key access on SRoleResource, a
 * bulk insert, and lookups returning Resource or RoleResource objects from page or method, URL and
 * user query objects.
 */
package com.dorvilin.security.node.mapper;

import com.dorvilin.security.node.ato.resource.Resource;
import com.dorvilin.security.node.ato.role.RoleResourcePageQuery;
import com.dorvilin.security.node.dto.RoleResource;
import com.dorvilin.security.node.dto.RoleResourceByMethodUrlUser;
import com.dorvilin.security.node.pojo.SRoleResource;
import com.dorvilin.security.node.pojo.SRoleResourceExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SRoleResourceMapper {
    int countByExample(SRoleResourceExample example);

    int deleteByExample(SRoleResourceExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(SRoleResource record);

    int insertSelective(SRoleResource record);

    List<SRoleResource> selectByExample(SRoleResourceExample example);

    SRoleResource selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") SRoleResource record, @Param("example") SRoleResourceExample example);

    int updateByExample(@Param("record") SRoleResource record, @Param("example") SRoleResourceExample example);

    int updateByPrimaryKeySelective(SRoleResource record);

    int updateByPrimaryKey(SRoleResource record);

    int batchInsert(List<SRoleResource> sRoleResources);

    List<Resource> getRoleResources(RoleResourcePageQuery pageQuery);

    List<RoleResource> getRoleResourceByMethodUrlUser(RoleResourceByMethodUrlUser query);

    /**
     * Takes the same query type as the method above; the statement decides which of its fields are
     * used.
     */
    List<RoleResource> getRoleResourceByMethodUser(RoleResourceByMethodUrlUser query);
}
