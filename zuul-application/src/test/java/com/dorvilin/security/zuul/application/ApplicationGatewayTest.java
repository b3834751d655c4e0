/*
 * Runs the application gateway on a random port against two MockWebServers. "center" answers the
 * application-center queries and also backs svc-one and svc-two, while "gold" backs svc-gold. Each
 * backend answer echoes the server name, the path and the X-Application-Info header, so the body
 * shows where a request was routed and how it was tagged. The ordered tests first check
 * identification, flow limits and level-based rerouting on the initial data. They then swap the
 * static strings, post three cache flush messages and check that routes, limits and special
 * channels follow the new data.
 */
package com.dorvilin.security.zuul.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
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
 * 应用识别、api 限流、专用通道与三个缓存刷新, 经网关请求; 应用中心与后端服务为测试内的 HTTP 服务
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.cloud.consul.enabled=false", "feign.hystrix.enabled=true", "server.servlet.encoding.force-response=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000",
        "ribbon.ReadTimeout=5000", "ribbon.ConnectTimeout=2000",
        "dorvilin.security.zuul.component.cache-retry-time=200"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApplicationGatewayTest {

    // The dispatcher reads these on every request and the second test rewrites them, so the next
    // load from the center returns the new data. They are volatile because MockWebServer
    // dispatches on its own threads.
    static volatile String apps = "[{\"appId\":\"app1\",\"zuulPrefix\":\"/app1/**\",\"stripPrefix\":1,\"pathType\":0,\"serverPath\":\"svc-one\"}]";
    static volatile String limits = "{\"app1\":[{\"httpMethod\":\"POST\",\"apiPattern\":\"/app1/limited/**\"}]}";
    // The %d is filled with the center server's own port when this is served. The vip entry
    // (pathType 1) is therefore a full URL back to center under /vip, while gold (pathType 0)
    // names the service svc-gold.
    static volatile String special = "{\"appInfo\":{\"app1\":{\"gold\":{\"serverPath\":\"svc-gold\",\"pathType\":0},"
            + "\"vip\":{\"serverPath\":\"http://localhost:%d/vip\",\"pathType\":1}}}}";
    // Created at class load and started in servers(), which runs before the context is built so
    // that their ports can go into the properties.
    static final MockWebServer center = serve("center");
    static final MockWebServer gold = serve("gold");

    @Autowired
    TestRestTemplate rest;

    /** 应用中心的接口; 其余路径回显服务名、路径与应用头 */
    static MockWebServer serve(String name) {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The default echo: for GET /app1/hello the body is "center /hello " followed by
                // the header value, and the first test splits it on spaces.
                String body = name + " " + path + " " + request.getHeader("X-Application-Info");
                if (path.equals("/application/app/allApp")) body = apps;
                else if (path.startsWith("/application/flow-limit/")) body = limits;
                else if (path.equals("/application/special/all-app-info")) body = String.format(special, server.getPort());
                else if (path.equals("/application/app/api-flow-limit-verifier")) {
                    // Every verifier call is refused with 429. The first test expects the gateway
                    // to answer a limited POST with 403 and code 501 in the body.
                    return new MockResponse().setResponseCode(429).setBody("{\"message\":\"超过流量限制\"}");
                }
                return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body);
            }
        });
        return server;
    }

    @DynamicPropertySource
    static void servers(DynamicPropertyRegistry registry) throws IOException {
        center.start();
        gold.start();
        // Ribbon server lists bind each service id to a mock. svc-one and svc-two both point at
        // center, so their echoes start with "center".
        registry.add("server-application.ribbon.listOfServers", () -> "localhost:" + center.getPort());
        registry.add("svc-one.ribbon.listOfServers", () -> "localhost:" + center.getPort());
        registry.add("svc-two.ribbon.listOfServers", () -> "localhost:" + center.getPort());
        registry.add("svc-gold.ribbon.listOfServers", () -> "localhost:" + gold.getPort());
    }

    @AfterAll
    static void stop() throws IOException {
        center.shutdown();
        gold.shutdown();
    }

    // X-Test-Level is sent only when a level is given, so the test filter stays off for plain
    // calls. The body is read as bytes and decoded as UTF-8 here so that Chinese text is not
    // garbled by a default charset. Error statuses come back as values, because TestRestTemplate
    // does not throw on them.
    ResponseEntity<String> call(HttpMethod method, String path, String level) {
        HttpHeaders headers = new HttpHeaders();
        if (level != null) {
            headers.add("X-Test-Level", level);
        }
        ResponseEntity<byte[]> r = rest.exchange(path, method, new HttpEntity<>(headers), byte[].class);
        String body = r.getBody() == null ? "" : new String(r.getBody(), StandardCharsets.UTF_8);
        return new ResponseEntity<>(body, r.getHeaders(), r.getStatusCode());
    }

    // Caches fill after start-up, so early requests may fail. The condition is checked up to 100
    // times, 200 ms apart (about 20 s), then once more in an assertion so that a timeout fails the
    // test.
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(200);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    @Order(1)
    void identifiesLimitsAndReroutesApplications() throws Exception {
        // Routes load only after all singletons exist, so this waits until app1 is routable.
        await(() -> call(HttpMethod.GET, "/app1/hello", null).getStatusCodeValue() == 200);
        ResponseEntity<String> routed = call(HttpMethod.GET, "/app1/hello", null);
        String[] echo = routed.getBody().split(" ");
        // stripPrefix 1 removes /app1, so center sees /hello. The third word is the Base64
        // application header.
        assertEquals("center /hello", echo[0] + " " + echo[1]);
        assertEquals("{\"appId\":\"app1\"}", new String(Base64.getDecoder().decode(echo[2]), StandardCharsets.UTF_8));

        // No application matches this path, and the test expects the gateway itself to answer 404
        // naming 不存在的应用.
        ResponseEntity<String> unknown = call(HttpMethod.GET, "/zuul/nowhere", null);
        assertEquals(404, unknown.getStatusCodeValue());
        assertTrue(unknown.getBody().contains("不存在的应用"), unknown.getBody());

        await(() -> call(HttpMethod.POST, "/app1/limited/x", null).getStatusCodeValue() == 403);
        assertTrue(call(HttpMethod.POST, "/app1/limited/x", null).getBody().contains("\"code\":501"));
        assertEquals(200, call(HttpMethod.GET, "/app1/limited/x", null).getStatusCodeValue());

        // Level gold switches to svc-gold. Level vip switches to the center URL, so the backend
        // sees /vip/hello. Level plain has no special entry and takes the normal route.
        await(() -> call(HttpMethod.GET, "/app1/hello", "gold").getBody().startsWith("gold /hello"));
        assertTrue(call(HttpMethod.GET, "/app1/hello", "vip").getBody().startsWith("center /vip/hello"));
        assertTrue(call(HttpMethod.GET, "/app1/hello", "plain").getBody().startsWith("center /hello"));
    }

    @Test
    @Order(2)
    void flushesReloadFromTheApplicationCenter() throws Exception {
        // Confirms the special cache was loaded from the old data before that data is replaced, so
        // the later checks show that the flush took effect.
        await(() -> call(HttpMethod.GET, "/app1/hello", "gold").getBody().startsWith("gold"));
        // app2 keeps its prefix (stripPrefix 0), and its limit has an empty httpMethod, which the
        // checks below expect to cover GET as well.
        apps = "[{\"appId\":\"app2\",\"zuulPrefix\":\"/app2/**\",\"stripPrefix\":0,\"pathType\":0,\"serverPath\":\"svc-two\"}]";
        limits = "{\"app2\":[{\"httpMethod\":\"\",\"apiPattern\":\"/app2/limited/**\"}]}";
        special = "{\"appInfo\":{\"app2\":{\"gold\":{\"serverPath\":\"svc-gold\",\"pathType\":0}}}}";
        // Each message names one cache id, and posting it to the message bus endpoint must report
        // success.
        for (String id : new String[]{"app.routes", "api.flow.limit", "app.special"}) {
            String message = "{\"key\":\"cache.flush.message.receiver\",\"content\":\"" + id + "\"}";
            HttpHeaders headers = new HttpHeaders();
            headers.add("Content-Type", "application/json");
            String result = rest.postForObject("/message/bus/receive", new HttpEntity<>(message, headers), String.class);
            assertTrue(result.contains("\"success\":true"), result);
        }
        // Route reload may lag behind the flush reply, so this polls. Afterwards app1 no longer
        // resolves, and app2's gold user reaches gold with the full /app2/hello path.
        await(() -> call(HttpMethod.GET, "/app2/hello", null).getStatusCodeValue() == 200);
        assertTrue(call(HttpMethod.GET, "/app2/hello", null).getBody().startsWith("center /app2/hello"));
        assertEquals(404, call(HttpMethod.GET, "/zuul/app1/hello", null).getStatusCodeValue());
        assertEquals(403, call(HttpMethod.GET, "/app2/limited/x", null).getStatusCodeValue());
        assertTrue(call(HttpMethod.GET, "/app2/hello", "gold").getBody().startsWith("gold /app2/hello"));
    }

    @Configuration
    @EnableAutoConfiguration
    static class Gateway {

        /** 缓存组件的刷新广播要用的客户端, 本测试不连 Consul */
        @Bean
        public ConsulClient consulClient() {
            return new ConsulClient("localhost", 1);
        }

        /** 代替 sso 令牌校验, 按请求头给出用户等级 */
        @Bean
        public ZuulFilter testUserFilter() {
            return new ZuulFilter() {
                public String filterType() {
                    return "pre";
                }

                // Uses the token check's filter order, so the user is in the context at the point
                // where the real check would put it.
                public int filterOrder() {
                    return ZuulComponentConstants.VERIFY_TOKEN_FILTER_ORDER;
                }

                public boolean shouldFilter() {
                    // Without the header no user is set, and the request takes the normal
                    // application route.
                    return RequestContext.getCurrentContext().getRequest().getHeader("X-Test-Level") != null;
                }

                public Object run() {
                    SsoUserInfo user = new SsoUserInfo(1L, "user");
                    user.setUserLevel(RequestContext.getCurrentContext().getRequest().getHeader("X-Test-Level"));
                    // The user level stored under "verify-token" is what selects the special
                    // channel entry in the tests.
                    RequestContext.getCurrentContext().set("verify-token", user);
                    return null;
                }
            };
        }
    }
}
