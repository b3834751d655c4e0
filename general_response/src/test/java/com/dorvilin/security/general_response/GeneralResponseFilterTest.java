/*
 * Runs GeneralResponseFilter inside a Spring context built from the consensus and Zuul
 * general-response auto-configurations. For each case it fills a Zuul RequestContext with a mock
 * request, a status, an optional body stream and an optional encoded security info, then reads the
 * body the filter leaves. Successful answers must come back inside an envelope with return_code,
 * result_code and response. Error statuses become link or business failures. Response type 2
 * yields XML, and type 0 leaves no body set.
 */
package com.dorvilin.security.general_response;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.consensus.ConsensusConfiguration;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.general_response.filter.GeneralResponseFilter;
import com.netflix.zuul.context.RequestContext;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class GeneralResponseFilterTest {

    /**
     * Each run builds a fresh context from the two auto-configurations, so every wrap call gets
     * its own filter bean.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ConsensusConfiguration.class, ZuulGeneralResponseConfiguration.class));

    @AfterEach
    void clear() {
        // RequestContext is thread-local, so unsetting it after each test keeps one test's state
        // from reaching the next test on the same thread.
        RequestContext.getCurrentContext().unset();
    }

    /** 经过滤器后的响应体；body 为 null 时上游没有响应体 */
    private String wrap(int status, String body, Integer responseType) {
        // A one-element array lets the lambda hand the body out, since a lambda may capture only
        // effectively final locals.
        String[] result = new String[1];
        runner.run(context -> {
            RequestContext ctx = RequestContext.getCurrentContext();
            // Unsetting and then fetching again gives an empty context even if an earlier call
            // left data on this thread.
            ctx.unset();
            ctx = RequestContext.getCurrentContext();
            ctx.setRequest(new MockHttpServletRequest());
            MockHttpServletResponse response = new MockHttpServletResponse();
            response.setStatus(status);
            ctx.setResponse(response);
            // A null body means no data stream is set at all, as in the 204 case.
            if (body != null) {
                ctx.setResponseDataStream(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            }
            // The response type travels as Base64 of the UTF-8 JSON of a SecurityInfo in the
            // X-Security-Info Zuul header; a null type means no header is set.
            if (responseType != null) {
                SecurityInfo info = new SecurityInfo();
                info.setResponseType(responseType);
                ctx.addZuulRequestHeader("X-Security-Info", JSONUtils.objectToUTF8Base64Code(info));
            }
            GeneralResponseFilter filter = context.getBean(GeneralResponseFilter.class);
            // run is called only when shouldFilter agrees, the same order Zuul uses.
            if (filter.shouldFilter()) {
                filter.run();
            }
            result[0] = ctx.getResponseBody();
        });
        return result[0];
    }

    @Test
    void upstreamAnswersAreWrappedInTheEnvelope() {
        JSONObject object = JSON.parseObject(wrap(200, "{\"name\":\"a\"}", null));
        assertEquals("SUCCESS", object.getString("return_code"));
        assertEquals("SUCCESS", object.getString("result_code"));
        assertEquals("a", object.getJSONObject("response").getString("name"));
        // With type 1 and a bare number as the body, the response field holds the number 12.5
        // itself.
        assertEquals(12.5, JSON.parseObject(wrap(200, "12.5", 1)).getDoubleValue("response"));
        assertEquals("b", JSON.parseObject(wrap(200, "[\"a\",\"b\"]", null)).getJSONArray("response").getString(1));
        assertEquals("plain text", JSON.parseObject(wrap(200, "plain text", null)).getString("response"));
        // A 204 with no body still yields an envelope, and its response is the empty string.
        assertEquals("", JSON.parseObject(wrap(204, null, null)).getString("response"));
    }

    @Test
    void errorStatusBecomesLinkOrBusinessFailure() {
        // A body with return_msg becomes a link failure: return_code is FAIL and the jsl value is
        // passed through.
        JSONObject link = JSON.parseObject(wrap(500, "{\"return_msg\":{\"jsl\":\"JSL-x\",\"msg\":\"链路\"}}", null));
        assertEquals("FAIL", link.getString("return_code"));
        assertEquals("JSL-x", link.getJSONObject("return_msg").getString("jsl"));
        JSONObject business = JSON.parseObject(wrap(400, "{\"result_msg\":{\"jsl\":\"JSL-y\",\"msg\":\"业务\"}}", null));
        assertEquals("FAIL", business.getString("result_code"));
        assertEquals("JSL-y", business.getJSONObject("result_msg").getString("jsl"));
        // A body with neither message field still yields result_code FAIL, with a default business
        // message.
        JSONObject plain = JSON.parseObject(wrap(401, "{\"code\":401,\"message\":\"no token\"}", null));
        assertEquals("FAIL", plain.getString("result_code"));
        assertEquals("业务异常", plain.getJSONObject("result_msg").getString("msg"));
    }

    @Test
    void xmlWhenTheSecurityInfoAsksForIt() {
        // The < in the value must come out escaped as &lt; inside the XML element.
        String xml = wrap(200, "{\"name\":\"a<b\"}", 2);
        assertTrue(xml.startsWith("<xml>"), xml);
        assertTrue(xml.contains("<return_code>SUCCESS</return_code>"), xml);
        assertTrue(xml.contains("<response><name>a&lt;b</name></response>"), xml);
        assertEquals(null, wrap(200, "{\"name\":\"a\"}", 0));
    }
}
