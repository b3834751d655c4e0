package com.dorvilin.security.node.pojo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户推送绑定（表 s_user_push）
 */
@Data
public class SUserPush implements Serializable {

    /** 编号 */
    private Integer id;

    /** 主账号编号 */
    private Integer uid;

    /** 用户标识 */
    private Long userSign;

    /** 推送 openId */
    private String openId;

    /** 推送类型 */
    private String type;

    /** 状态 */
    private Integer state;

    /** 创建时间 */
    private Date createTime;

    /** 修改时间 */
    private Date updateTime;
}
