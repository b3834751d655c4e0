/*
 * Turns a failed Feign response into a RuntimeException carrying the "message" field of its UTF-8
 * JSON body; any failure while reading or parsing yields a RuntimeException with that failure's
 * message instead.
 */
package com.dorvilin.security.sso.bus.client;

import com.dorvilin.security.component.tools.utils.Jsons;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;

import org.springframework.util.Assert;
import org.springframework.util.StreamUtils;

public class SsoFeignErrorDecoder implements ErrorDecoder {

    @Override
    public Exception decode(String methodKey, Response response) {
        try {
            Response.Body body = response.body();
            Assert.notNull(body, "无响应内容");
            String text = StreamUtils.copyToString(response.body().asInputStream(), StandardCharsets.UTF_8);
            Map resp = Jsons.parse(text, Map.class);
            // E.g. {"message":"bad token"} gives "bad token"; a body without that key gives an
            // empty message.
            return new RuntimeException(Optional.ofNullable(resp.get("message")).orElse("").toString());
        } catch (Exception e) {
            return new RuntimeException(e.getMessage());
        }
    }
}
