/*
 * Turns an error response from a Feign call into a RuntimeException whose message is the "message"
 * field of the JSON body, read as UTF-8. A body without that field gives an empty message.
 */
package com.dorvilin.security.component.zuul;

import com.dorvilin.security.component.tools.utils.Jsons;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;

import org.springframework.util.Assert;
import org.springframework.util.StreamUtils;

/**
 * 包装抛出异常的来源
 */

public class FeignErrorDecoder implements ErrorDecoder {

    @SuppressWarnings("unchecked")
    @Override
    public Exception decode(String methodKey, Response response) {
        try {
            Response.Body body = response.body();
            Assert.notNull(body, "not response");
            // For example, a body of {"code":45000,"message":"denied"} yields an exception with
            // the message "denied".
            return new RuntimeException(Optional.ofNullable(Jsons.parse(
                    StreamUtils.copyToString(body.asInputStream(), StandardCharsets.UTF_8), Map.class
            ).get("message")).orElse("").toString());
        } catch (Exception e) {
            // A missing body, or a read or parse failure, yields this exception's message instead.
            return new RuntimeException(e.getMessage());
        }
    }
}
