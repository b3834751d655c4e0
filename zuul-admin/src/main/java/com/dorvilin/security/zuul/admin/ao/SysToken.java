package com.dorvilin.security.zuul.admin.ao;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 系统管理员令牌，按令牌值判等
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(of = "token")
public class SysToken {

    /**
     * 令牌
     */
    private String token;

    /**
     * 登录的管理员
     */
    private String username;

    /**
     * 登录时间
     */
    private Date loginTime;
}
