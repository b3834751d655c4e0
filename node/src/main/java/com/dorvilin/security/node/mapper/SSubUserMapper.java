/*
 * MyBatis mapper for SSubUser rows, exposed to Spring as a repository bean. SSubUserExample drives
 * the criteria-based count, delete, select and update methods, an Integer id drives the
 * primary-key ones, and two custom queries follow.
 */
package com.dorvilin.security.node.mapper;

import com.dorvilin.security.node.pojo.SSubUser;
import com.dorvilin.security.node.pojo.SSubUserExample;
import com.dorvilin.security.node.user.vo.user.SubUserIdPageReq;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SSubUserMapper {
    int countByExample(SSubUserExample example);

    int deleteByExample(SSubUserExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(SSubUser record);

    int insertSelective(SSubUser record);

    List<SSubUser> selectByExampleWithBLOBs(SSubUserExample example);

    List<SSubUser> selectByExample(SSubUserExample example);

    SSubUser selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") SSubUser record, @Param("example") SSubUserExample example);

    int updateByExampleWithBLOBs(@Param("record") SSubUser record, @Param("example") SSubUserExample example);

    int updateByExample(@Param("record") SSubUser record, @Param("example") SSubUserExample example);

    int updateByPrimaryKeySelective(SSubUser record);

    int updateByPrimaryKeyWithBLOBs(SSubUser record);

    int updateByPrimaryKey(SSubUser record);

    /**
     * Inside its statement the two arguments are reached as subUser and search.
     */
    List<SSubUser> listSubUser(@Param("subUser")SSubUser subUser,@Param("search")String search);


    List<SSubUser> getSubUserByUserId(@Param("req") SubUserIdPageReq req);
}
