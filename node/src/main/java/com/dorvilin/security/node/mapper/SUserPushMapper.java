/*
 * MyBatis mapper for SUserPush rows, shaped like the sub-user mapper but without BLOB variants:
 * criteria methods take an SUserPushExample, and primary-key methods take an Integer id.
 */
package com.dorvilin.security.node.mapper;

import com.dorvilin.security.node.pojo.SUserPush;
import com.dorvilin.security.node.pojo.SUserPushExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SUserPushMapper {
    int countByExample(SUserPushExample example);

    int deleteByExample(SUserPushExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(SUserPush record);

    int insertSelective(SUserPush record);

    List<SUserPush> selectByExample(SUserPushExample example);

    SUserPush selectByPrimaryKey(Integer id);

    /**
     * Both update-by-example methods name their arguments record and example for the bound
     * statement.
     */
    int updateByExampleSelective(@Param("record") SUserPush record, @Param("example") SUserPushExample example);

    int updateByExample(@Param("record") SUserPush record, @Param("example") SUserPushExample example);

    int updateByPrimaryKeySelective(SUserPush record);

    int updateByPrimaryKey(SUserPush record);
}
