/*
 * Declares the MyBatis data-access contract for the resource table, registered with Spring as a
 * repository. Generic methods count, insert, select, update and delete SResource rows, either by
 * Integer primary key or by criteria held in an SResourceExample. Custom queries return view types
 * such as Resource, ResourceDigest and ResourceAndRole, and two methods apply batch updates over
 * lists. The SQL for each method lives in the mapping, so each signature here must stay in step
 * with it.
 */
package com.dorvilin.security.node.mapper;

import com.dorvilin.security.node.ato.resource.AppRoleResourcePageQuery;
import com.dorvilin.security.node.ato.resource.Resource;
import com.dorvilin.security.node.ato.resource.ResourcePageQuery;
import com.dorvilin.security.node.dto.ResourceAndRole;
import com.dorvilin.security.node.dto.ResourceDigest;
import com.dorvilin.security.node.dto.RoleResourceByUserAndAppId;
import com.dorvilin.security.node.pojo.SResource;
import com.dorvilin.security.node.pojo.SResourceExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SResourceMapper {
    /**
     * The same SResourceExample criteria object drives count, delete, select and update, so one
     * filter can be counted before it is applied.
     */
    int countByExample(SResourceExample example);

    int deleteByExample(SResourceExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(SResource record);

    int insertSelective(SResource record);

    List<SResource> selectByExampleWithBLOBs(SResourceExample example);

    List<SResource> selectByExample(SResourceExample example);

    SResource selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") SResource record, @Param("example") SResourceExample example);

    int updateByExampleWithBLOBs(@Param("record") SResource record, @Param("example") SResourceExample example);

    int updateByExample(@Param("record") SResource record, @Param("example") SResourceExample example);

    int updateByPrimaryKeySelective(SResource record);

    int updateByPrimaryKeyWithBLOBs(SResource record);

    int updateByPrimaryKey(SResource record);

    /**
     * Unlike the generic selects, these return Resource rather than SResource, and the fields of
     * the query object drive the filtering.
     */
    List<Resource> getResources(AppRoleResourcePageQuery query);

    List<Resource> getResourcesPage(ResourcePageQuery query);

    List<ResourceDigest> getResourcesByAppOrUser(RoleResourceByUserAndAppId query);

    int adjuestNum(List<SResource> list);

    /**
     * The result is boxed and may be null, so check it before unboxing.
     */
    Integer maxNumBySuperId(Integer superId);

    /**
     * Bound like adjuestNum: the list is exposed to the mapping as list.
     */
    int adjuestSuper(List<SResource> list);

    /**
     * The mapping sees the ids as roleIdList.
     */
    List<ResourceAndRole> listResourceAndRole(@Param("userId")Long userId, @Param("roleIdList") List<Integer> roleIdList);
}
