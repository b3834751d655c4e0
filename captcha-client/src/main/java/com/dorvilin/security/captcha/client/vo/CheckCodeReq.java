/*
 * Carries a submitted captcha code and the identifier of the captcha it answers, for checking.
 */
package com.dorvilin.security.captcha.client.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 验证码校验请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckCodeReq {

    private String code;                    // 验证码
    private String uuid;                    // 验证码标识
}
