/*
 * MyBatis mapper for resource API rows, each method bound to a mapped statement of the same name
 * and registered with Spring through @Repository. Generic criteria and primary-key calls work on
 * SResourceApi, while getResourceApi returns ResourceApi view objects.
 */
package com.dorvilin.security.node.mapper;

import com.dorvilin.security.node.ato.resource.ResourceApi;
import com.dorvilin.security.node.ato.resource.ResourceApiPageQuery;
import com.dorvilin.security.node.pojo.SResourceApi;
import com.dorvilin.security.node.pojo.SResourceApiExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SResourceApiMapper {
    int countByExample(SResourceApiExample example);

    int deleteByExample(SResourceApiExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(SResourceApi record);

    int insertSelective(SResourceApi record);

    List<SResourceApi> selectByExample(SResourceApiExample example);

    SResourceApi selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") SResourceApi record, @Param("example") SResourceApiExample example);

    int updateByExample(@Param("record") SResourceApi record, @Param("example") SResourceApiExample example);

    int updateByPrimaryKeySelective(SResourceApi record);

    int updateByPrimaryKey(SResourceApi record);

    List<ResourceApi> getResourceApi(ResourceApiPageQuery query);
}
