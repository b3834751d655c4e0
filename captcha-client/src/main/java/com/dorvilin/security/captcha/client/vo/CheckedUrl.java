/*
 * Pairs an HTTP method with a URL to name a request whose captcha must be checked.
 */
package com.dorvilin.security.captcha.client.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 需校验验证码的地址
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckedUrl {

    private String method;                  // 请求方式
    private String url;                     // 请求地址
}
