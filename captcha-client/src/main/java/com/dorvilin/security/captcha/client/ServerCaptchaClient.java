/*
 * Declares a Feign client for the captcha service: checkCode posts a CheckCodeReq as the request
 * body and reads back a boolean, and checkedUrls fetches a list of CheckedUrl records. When a
 * remote call fails, the fallback factory supplies an implementation that throws instead of
 * returning.
 */
package com.dorvilin.security.captcha.client;

import com.dorvilin.security.captcha.client.vo.CheckCodeReq;
import com.dorvilin.security.captcha.client.vo.CheckedUrl;
import com.dorvilin.security.component.consensus.ServerFeignException;
import com.dorvilin.security.component.consensus.exp.ConsenseException;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Service id comes from dorvilin.security.service-id.captcha, defaulting to server-captcha; failed
 * calls are routed to ServerCaptchaClientHystrix.
 */
@FeignClient(value = "${dorvilin.security.service-id.captcha:server-captcha}",fallbackFactory = ServerCaptchaClientHystrix.class)
public interface ServerCaptchaClient {

    /*
    *★ 远程调用 验证码校验接口
    */
    @PostMapping(value = "/captcha/code/checkCode")
    public boolean checkCode(@RequestBody CheckCodeReq checkCodeReq) throws ServerFeignException ;

    /**
     * Unlike checkCode, a failure here surfaces through the fallback as ConsenseException rather
     * than ServerFeignException.
     */
    @GetMapping(value = "/captcha/code/checked-urls")
    public List<CheckedUrl> checkedUrls() throws ConsenseException;

}
