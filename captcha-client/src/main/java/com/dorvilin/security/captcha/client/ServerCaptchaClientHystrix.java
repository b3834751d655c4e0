/*
 * Builds the fallback used when a call to the captcha service fails, so every failed call ends in
 * an exception rather than a default value. create receives the failure cause and returns an
 * anonymous ServerCaptchaClient whose two methods both throw.
 */
package com.dorvilin.security.captcha.client;

import com.dorvilin.security.captcha.client.vo.CheckCodeReq;
import com.dorvilin.security.captcha.client.vo.CheckedUrl;
import com.dorvilin.security.component.consensus.ServerFeignException;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;

import feign.hystrix.FallbackFactory;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ServerCaptchaClientHystrix implements FallbackFactory<ServerCaptchaClient> {
    private static final Logger log = LoggerFactory.getLogger(ServerCaptchaClientHystrix.class);

    @Override
    public ServerCaptchaClient create(Throwable cause) {
        // Read once here so the anonymous class can use it later; only checkCode logs it.
        String message = cause.getMessage();
        return new ServerCaptchaClient() {

            @Override
            public boolean checkCode(CheckCodeReq checkCodeReq) throws ServerFeignException {
                log.warn(message);
                throw new ServerFeignException("System Error", "远程调用异常:checkCode");
            }

            @Override
            public List<CheckedUrl> checkedUrls() throws ConsenseException {
                // No cause is logged on this path, and the thrown exception carries only a fixed
                // code.
                throw new ConsenseException(ConsenseInternational.Feign请求超时);
            }
        };
    }


}
