/*
 * Runs the gateway with internationalisation on and one route, biz, to a MockWebServer that also
 * plays the international service. The server returns a language pack, a mapping from en-US to en,
 * and fixed business answers. The gateway is expected to translate their "JSL-" values and error
 * messages according to the X-Language-Info header. The first test checks translation of normal
 * and error answers and the pass-through of non-JSON or empty ones. The second swaps the pack,
 * posts two cache flush messages and checks that the new text is used.
 */
package com.dorvilin.security.zuul.international;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ecwid.consul.v1.ConsulClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * 响应国际化与语言包刷新, 经网关请求; 国际化服务与后端服务为测试内的 HTTP 服务
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.cloud.consul.enabled=false", "feign.hystrix.enabled=true", "server.servlet.encoding.force-response=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000",
        "ribbon.ReadTimeout=5000", "ribbon.ConnectTimeout=2000",
        "dorvilin.security.international.open=true", "dorvilin.security.zuul.component.cache-retry-time=200",
        "zuul.routes.biz.path=/biz/**"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InternationalGatewayTest {

    // In en, "JSL-missing" has a %s that the error's expVal.msgs fills, so ["7"] gives "Item 7
    // missing". zh-CHS has only JSL-hello.
    static volatile String languages = "{\"languageMapMap\":{\"en\":{\"JSL-hello\":\"Hello\",\"JSL-missing\":\"Item %s missing\"},"
            + "\"zh-CHS\":{\"JSL-hello\":\"你好\"}}}";
    // The error payload holds a jsl key, code E1 and the arguments. /fail sends it as a string
    // inside "message", and /link-fail sends it as an object under "return_msg".
    static final String ERROR = "{\"jsl\":\"JSL-missing\",\"code\":\"E1\",\"app\":\"biz\",\"msg\":\"missing\",\"type\":\"STRING\",\"expVal\":{\"msgs\":[\"7\"]}}";
    static final MockWebServer server = new MockWebServer();

    @Autowired
    TestRestTemplate rest;

    @DynamicPropertySource
    static void servers(DynamicPropertyRegistry registry) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // In the default answer, title is expected to become the pack's text. The list
                // comes back as it was, because JSL-bye has no entry in either pack and plain is
                // not a key. n stays 1.
                MockResponse response = new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8")
                        .setBody("{\"title\":\"JSL-hello\",\"list\":[\"JSL-bye\",\"plain\"],\"n\":1}");
                if (path.equals("/international/system/language")) return response.setBody(languages);
                // Maps en-US to en, so en-US requests use the en pack.
                if (path.equals("/international/system/language-backup")) return response.setBody("{\"en-US\":\"en\"}");
                if (path.equals("/fail")) return response.setResponseCode(400).setBody(new JSONObject().fluentPut("message", ERROR).toJSONString());
                if (path.equals("/link-fail")) return response.setResponseCode(502).setBody(new JSONObject().fluentPut("return_msg", JSONObject.parseObject(ERROR)).toJSONString());
                // The HTML 503, the plain-message 403 and the bodiless 204 cover answers with no
                // JSL key to translate.
                if (path.equals("/down")) return response.setResponseCode(503).setHeader("Content-Type", "text/html").setBody("<html>down</html>");
                if (path.equals("/refused")) return response.setResponseCode(403).setBody("{\"code\":403,\"message\":\"没有权限\"}");
                return path.equals("/none") ? new MockResponse().setResponseCode(204) : response;
            }
        });
        server.start();
        // Ribbon points the international service at the mock. The biz url is only known once the
        // server has started, so it is registered here, while its path comes from the annotation.
        registry.add("server-international.ribbon.listOfServers", () -> "localhost:" + server.getPort());
        registry.add("zuul.routes.biz.url", () -> "http://localhost:" + server.getPort());
    }

    @AfterAll
    static void stop() throws IOException {
        server.shutdown();
    }

    ResponseEntity<String> call(String path, String language) {
        HttpHeaders headers = new HttpHeaders();
        // A null language sends no header, which the first test uses to check the default pack.
        if (language != null) {
            headers.add("X-Language-Info", language);
        }
        ResponseEntity<byte[]> r = rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), byte[].class);
        String body = r.getBody() == null ? "" : new String(r.getBody(), StandardCharsets.UTF_8);
        return new ResponseEntity<>(body, r.getHeaders(), r.getStatusCode());
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(200);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    @Order(1)
    void translatesAnswersAndErrors() throws Exception {
        // Language packs load after start-up, so this waits for the first translated answer.
        await(() -> call("/biz/ok", "en-US").getBody().contains("\"Hello\""));
        JSONObject ok = JSONObject.parseObject(call("/biz/ok", "en-US").getBody());
        assertEquals("Hello", ok.getString("title"));
        assertEquals("[\"JSL-bye\",\"plain\"]", ok.getJSONArray("list").toJSONString());
        assertEquals(1, ok.getIntValue("n"));
        // With no language header, the zh-CHS text is used.
        assertEquals("你好", JSONObject.parseObject(call("/biz/ok", null).getBody()).getString("title"));

        ResponseEntity<String> fail = call("/biz/fail", "en");
        assertEquals(400, fail.getStatusCodeValue());
        // The 400 answer comes back with a result_msg object. The message string has been parsed,
        // JSL-missing looked up in en and filled with 7, and code E1 kept.
        JSONObject msg = JSONObject.parseObject(fail.getBody()).getJSONObject("result_msg");
        assertEquals("Item 7 missing", msg.getString("msg"));
        assertEquals("E1", msg.getString("code"));
        assertEquals("Item 7 missing", JSONObject.parseObject(call("/biz/link-fail", "en").getBody()).getJSONObject("return_msg").getString("msg"));
        ResponseEntity<String> down = call("/biz/down", "en");
        assertEquals(503, down.getStatusCodeValue());
        // A non-JSON error body is expected back byte for byte.
        assertEquals("<html>down</html>", down.getBody());

        ResponseEntity<String> refused = call("/biz/refused", "en");
        assertEquals(403, refused.getStatusCodeValue());
        // The 403 body has no jsl key, so its message text is expected in result_msg.msg
        // unchanged.
        assertEquals("没有权限", JSONObject.parseObject(refused.getBody()).getJSONObject("result_msg").getString("msg"));
        assertEquals(204, call("/biz/none", "en").getStatusCodeValue());
    }

    @Test
    @Order(2)
    void cachesRefillOnFlush() throws Exception {
        await(() -> call("/biz/ok", "en").getBody().contains("\"Hello\""));
        // The new pack drops zh-CHS and changes en's JSL-hello to Hi. The en-US mapping stays as
        // it was.
        languages = "{\"languageMapMap\":{\"en\":{\"JSL-hello\":\"Hi\"}}}";
        for (String id : new String[]{"international.kv", "international.language"}) {
            String message = "{\"key\":\"cache.flush.message.receiver\",\"content\":\"" + id + "\"}";
            HttpHeaders headers = new HttpHeaders();
            headers.add("Content-Type", "application/json");
            String result = rest.postForObject("/message/bus/receive", new HttpEntity<>(message, headers), String.class);
            assertTrue(result.contains("\"success\":true"), result);
        }
        // No polling follows, so the test needs the new text to be in use as soon as the flush
        // replies return. en-US still reaches en through the unchanged mapping.
        assertEquals("Hi", JSONObject.parseObject(call("/biz/ok", "en-US").getBody()).getString("title"));
    }

    @Configuration
    @EnableAutoConfiguration
    static class Gateway {

        /** 缓存组件的刷新广播要用的客户端, 本测试不连 Consul */
        @Bean
        public ConsulClient consulClient() {
            return new ConsulClient("localhost", 1);
        }
    }
}
