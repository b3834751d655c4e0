/*
 * Runs the security gateway with route app1 to a MockWebServer that also plays the security bus.
 * It lists no-permission URLs and decides permission requests, and any other path echoes the path
 * and the X-Security-Info header. A test filter marks /app1/ requests as user 7 of application
 * app1. The first test checks the forwarded security info of a granted request, a refusal, a
 * no-permission URL and a user-ui-components path. The second swaps the URL list, flushes its
 * cache through the message bus and checks that the old URL is checked again.
 */
package com.dorvilin.security.zuul.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.ecwid.consul.v1.ConsulClient;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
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
 * 权限识别、免权限地址、界面组件路由与免权限地址刷新, 经网关请求; 安全总线与后端服务为测试内的 HTTP 服务
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.cloud.consul.enabled=false", "feign.hystrix.enabled=true", "server.servlet.encoding.force-response=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000",
        "ribbon.ReadTimeout=5000", "ribbon.ConnectTimeout=2000",
        "dorvilin.security.zuul.component.cache-retry-time=200", "zuul.routes.app1.path=/app1/**"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SecurityGatewayTest {

    // Volatile because MockWebServer threads read it and the second test rewrites it.
    static volatile String openUrls = "{\"urls\":{\"app1\":[\"/app1/open/**\"]}}";
    static final MockWebServer server = new MockWebServer();

    @Autowired
    TestRestTemplate rest;

    /** 安全总线的接口; 其余路径回显路径与安全头 */
    @DynamicPropertySource
    static void servers(DynamicPropertyRegistry registry) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String body = path + " " + request.getHeader("X-Security-Info");
                if (path.equals("/security-bus/perm/check-perm-control-urls")) body = openUrls;
                else if (path.equals("/security-bus/perm/permission")) {
                    // A permission request carries url, applicationId and ssoUser.userId. Any URL
                    // containing "denied" is refused. Otherwise the expression is
                    // applicationId:userId, so app1 with user 7 gives "app1:7", with fixed roles,
                    // international 1 and responseType 2.
                    JSONObject req = JSONObject.parseObject(request.getBody().readUtf8());
                    body = req.getString("url").contains("denied") ? "{\"pass\":false,\"message\":\"无权访问\"}"
                            : "{\"pass\":true,\"expression\":\"" + req.getString("applicationId") + ":" + req.getJSONObject("ssoUser").getString("userId")
                            + "\",\"roles\":[\"admin\"],\"international\":1,\"responseType\":2}";
                }
                return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body);
            }
        });
        server.start();
        registry.add("server-security-bus.ribbon.listOfServers", () -> "localhost:" + server.getPort());
        // The route url is only known once the server has started, so it is registered here.
        registry.add("zuul.routes.app1.url", () -> "http://localhost:" + server.getPort());
    }

    @AfterAll
    static void stop() throws IOException {
        server.shutdown();
    }

    ResponseEntity<String> call(String path) {
        // No headers are sent, since user and application come from the test filter.
        ResponseEntity<byte[]> r = rest.exchange(path, HttpMethod.GET, HttpEntity.EMPTY, byte[].class);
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
    void securityBusDecides() throws Exception {
        // Zuul strips /app1, so the backend sees /data. The second word is the Base64 JSON of the
        // granted decision.
        String[] passed = call("/app1/data").getBody().split(" ");
        assertEquals("/data", passed[0]);
        JSONObject info = JSONObject.parseObject(new String(Base64.getDecoder().decode(passed[1]), StandardCharsets.UTF_8));
        assertEquals("app1:7", info.getString("expression"));
        assertEquals("[\"admin\"]", info.getJSONArray("roles").toJSONString());
        assertEquals(1, info.getIntValue("international"));
        assertEquals(2, info.getIntValue("responseType"));

        // "/app1/denied" contains "denied", so the bus refuses it and the test expects the bus's
        // message back with 403.
        ResponseEntity<String> refused = call("/app1/denied");
        assertEquals(403, refused.getStatusCodeValue());
        assertEquals("无权访问", JSONObject.parseObject(refused.getBody()).getString("message"));

        // This path also contains "denied", so a 200 shows the bus was never asked. The test waits
        // because the URL list loads after start-up.
        await(() -> call("/app1/open/denied").getStatusCodeValue() == 200);
        // "null" means no X-Security-Info header was added to an open URL.
        assertEquals("/open/denied null", call("/app1/open/denied").getBody());
        // This path is not under /app1/, so the test filter sets no user, and the mock sees the
        // whole path without a security header.
        assertEquals("/security/x/user-ui-components null", call("/security/x/user-ui-components").getBody());
    }

    @Test
    @Order(2)
    void noPermissionUrlsRefillOnFlush() throws Exception {
        // Makes sure the old list was loaded before it changes, so the later 403 can only come
        // from the flush.
        await(() -> call("/app1/open/denied").getStatusCodeValue() == 200);
        openUrls = "{\"urls\":{\"app1\":[\"/app1/other/**\"]}}";
        String message = "{\"key\":\"cache.flush.message.receiver\",\"content\":\"security.no-perm-url\"}";
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        String result = rest.postForObject("/message/bus/receive", new HttpEntity<>(message, headers), String.class);
        assertTrue(result.contains("\"success\":true"), result);
        assertEquals(403, call("/app1/open/denied").getStatusCodeValue());
        assertEquals(200, call("/app1/other/denied").getStatusCodeValue());
    }

    @Configuration
    @EnableAutoConfiguration
    static class Gateway {

        /** 缓存组件的刷新广播要用的客户端, 本测试不连 Consul */
        @Bean
        public ConsulClient consulClient() {
            return new ConsulClient("localhost", 1);
        }

        /** 代替 sso 令牌校验与应用识别: app1 的路由由用户 7 访问 */
        @Bean
        public ZuulFilter testIdentityFilter() {
            return new ZuulFilter() {
                public String filterType() {
                    return "pre";
                }

                public int filterOrder() {
                    return 4;
                }

                public boolean shouldFilter() {
                    // Only /app1/ URIs get a user and an application; other requests go on without
                    // them.
                    return RequestContext.getCurrentContext().getRequest().getRequestURI().startsWith("/app1/");
                }

                public Object run() {
                    RequestContext ctx = RequestContext.getCurrentContext();
                    // User 7 becomes the userId that the mock bus puts into the expression.
                    ctx.set("verify-token", new SsoUserInfo(7L, "user"));
                    ctx.set("application-identification", new ApplicationInfo("app1"));
                    ctx.set("application-id", "app1");
                    return null;
                }
            };
        }
    }
}
