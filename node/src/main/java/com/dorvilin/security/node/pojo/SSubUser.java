package com.dorvilin.security.node.pojo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 子账号（表 s_sub_user）
 */
@Data
public class SSubUser implements Serializable {

    /** 编号 */
    private Integer id;

    /** 主账号编号 */
    private Integer uid;

    /** 主账号标识 */
    private Long userSign;

    /** 子账号标识 */
    private Long subSign;

    /** 用户名 */
    private String userName;

    /** 域名 */
    private String domain;

    /** 密码 */
    private String userPassword;

    /** 密码盐 */
    private String pwdSalt;

    /** 邮箱 */
    private String userEmail;

    /** 手机号 */
    private String userPhone;

    /** 区号 */
    private String areaCode;

    /** 语言 */
    private String language;

    /** 修改用户名时间 */
    private Date updateUsernameTime;

    /** 备注 */
    private String remark;

    /** 状态 */
    private Integer state;

    /** 创建时间 */
    private Date createTime;

    /** 修改时间 */
    private Date updateTime;
}
