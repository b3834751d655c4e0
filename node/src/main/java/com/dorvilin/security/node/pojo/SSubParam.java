package com.dorvilin.security.node.pojo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 子账号参数（表 s_sub_param）
 */
@Data
public class SSubParam implements Serializable {

    /** 编号 */
    private Integer id;

    /** 主账号编号 */
    private Integer uid;

    /** 主账号标识 */
    private Long userSign;

    /** 参数键 */
    private String userKey;

    /** 参数值 */
    private String userValue;

    /** 是否只读 */
    private String isRead;

    /** 状态 */
    private Integer state;

    /** 创建时间 */
    private Date createTime;

    /** 修改时间 */
    private Date updateTime;
}
