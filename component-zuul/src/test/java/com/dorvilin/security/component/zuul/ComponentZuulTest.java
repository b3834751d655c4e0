/*
 * Unit tests for the gateway helpers: the fallback response for a failed route, the Feign error
 * decoder, and retrying a cache flush according to SecurityZuulConfig.
 */
package com.dorvilin.security.component.zuul;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorvilin.security.component.tools.utils.Jsons;

import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.StreamUtils;

class ComponentZuulTest {

    @Test
    void fallbackAnswersJson504() throws Exception {
        // A route failure is expected to become a 504 Gateway Timeout with a UTF-8 JSON body whose
        // return_code is FAIL and whose return_msg carries the route_timeout key and Chinese text.
        ClientHttpResponse answer = new CommonFallbackProvider().fallbackResponse("sys.sso.login", new IllegalStateException("connect refused"));
        assertEquals(504, answer.getRawStatusCode());
        assertEquals(HttpStatus.GATEWAY_TIMEOUT, answer.getStatusCode());
        assertEquals("Gateway Timeout", answer.getStatusText());
        assertEquals(MediaType.APPLICATION_JSON_UTF8, answer.getHeaders().getContentType());
        Map<?, ?> body = Jsons.parse(StreamUtils.copyToByteArray(answer.getBody()), Map.class);
        assertEquals("FAIL", body.get("return_code"));
        assertEquals("JSL-cons-route_timeout", ((Map<?, ?>) body.get("return_msg")).get("jsl"));
        assertEquals("路由请求超时", ((Map<?, ?>) body.get("return_msg")).get("msg"));
    }

    /**
     * Builds a Feign 500 response to a GET request, with the given text as body, or with no body
     * when null.
     */
    private static Response errorAnswer(String body) {
        Request request = Request.create(Request.HttpMethod.GET, "http://server-x/a", Collections.emptyMap(), null, StandardCharsets.UTF_8, null);
        Response.Builder builder = Response.builder().status(500).reason("err").request(request).headers(Collections.emptyMap());
        return (body == null ? builder : builder.body(body, StandardCharsets.UTF_8)).build();
    }

    @Test
    void feignErrorBodyMessageBecomesTheException() {
        FeignErrorDecoder decoder = new FeignErrorDecoder();
        // The decoder takes the exception message from the body's message field, gives an empty
        // message when the field is absent, and "not response" when there is no body.
        assertEquals("令牌无效", decoder.decode("X#a()", errorAnswer("{\"code\":1,\"message\":\"令牌无效\"}")).getMessage());
        assertEquals("", decoder.decode("X#a()", errorAnswer("{\"code\":1}")).getMessage());
        assertEquals("not response", decoder.decode("X#a()", errorAnswer(null)).getMessage());
    }

    @Test
    void failedFlushIsRetriedAsConfigured() {
        SecurityZuulConfig config = new SecurityZuulConfig();
        config.setCacheRetryCount(3);
        config.setCacheRetryTime(1);
        config.setCacheRetryTimeStep(1);
        AtomicInteger calls = new AtomicInteger();
        // Retry count 3 with times of 1 keeps the test quick: a task failing once is called twice
        // and then stops, while one that always fails is called exactly three times and flush does
        // not throw.
        CacheFlushUtils.flush(() -> {
            if (calls.incrementAndGet() < 2) throw new IllegalStateException("down");
        }, config, "flush failed");
        assertEquals(2, calls.get());
        calls.set(0);
        CacheFlushUtils.flush(() -> {
            calls.incrementAndGet();
            throw new IllegalStateException("down");
        }, config, "flush failed");
        assertEquals(3, calls.get());
    }
}
