/*
 * MyBatis mapper linking roles to resource columns, with the generic criteria and key operations
 * on SRoleResourceColumn and two read queries that return different ResourceColumn types.
 */
package com.dorvilin.security.node.mapper;

import com.dorvilin.security.node.ato.resource.ResourceColumn;
import com.dorvilin.security.node.ato.resource.ResourceColumnPageQuery;
import com.dorvilin.security.node.pojo.SRoleResourceColumn;
import com.dorvilin.security.node.pojo.SRoleResourceColumnExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SRoleResourceColumnMapper {
    int countByExample(SRoleResourceColumnExample example);

    int deleteByExample(SRoleResourceColumnExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(SRoleResourceColumn record);

    int insertSelective(SRoleResourceColumn record);

    List<SRoleResourceColumn> selectByExample(SRoleResourceColumnExample example);

    SRoleResourceColumn selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") SRoleResourceColumn record, @Param("example") SRoleResourceColumnExample example);

    int updateByExample(@Param("record") SRoleResourceColumn record, @Param("example") SRoleResourceColumnExample example);

    int updateByPrimaryKeySelective(SRoleResourceColumn record);

    int updateByPrimaryKey(SRoleResourceColumn record);

    /**
     * Returns the node's own ResourceColumn view for a paged query.
     */
    List<ResourceColumn> getResourceColumnList(ResourceColumnPageQuery pageQuery);

    /**
     * Fully qualified because a different ResourceColumn is imported above; this one comes from
     * the consensus model and is selected with the generic criteria object rather than a page
     * query.
     */
    List<com.dorvilin.security.component.consensus.model.ResourceColumn> selectResourceColumnByExample(SRoleResourceColumnExample example);
}
