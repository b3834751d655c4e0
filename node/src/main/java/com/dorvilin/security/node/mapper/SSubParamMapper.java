/*
 * MyBatis mapper for SSubParam rows with the generic criteria and key operations plus list-based
 * batch save and update.
 */
package com.dorvilin.security.node.mapper;

import com.dorvilin.security.node.pojo.SSubParam;
import com.dorvilin.security.node.pojo.SSubParamExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SSubParamMapper {
    int countByExample(SSubParamExample example);

    int deleteByExample(SSubParamExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(SSubParam record);

    int insertSelective(SSubParam record);

    List<SSubParam> selectByExample(SSubParamExample example);

    SSubParam selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") SSubParam record, @Param("example") SSubParamExample example);

    int updateByExample(@Param("record") SSubParam record, @Param("example") SSubParamExample example);

    int updateByPrimaryKeySelective(SSubParam record);

    int updateByPrimaryKey(SSubParam record);

    int saveBatch(@Param("list") List<SSubParam> params);

    /**
     * Uses the same list naming as saveBatch.
     */
    int updateBatch(@Param("list") List<SSubParam> params);
}
