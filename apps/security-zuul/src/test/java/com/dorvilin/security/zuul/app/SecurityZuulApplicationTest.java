/*
 * Runs the gateway on a random port against an in-process HttpServer that answers for the SSO bus,
 * the captcha service and the proxied admin pages. ANSWERS holds the reply for each path and can
 * be changed during a test. SEEN records, for each path, the X-SSO-User-Info header, or the
 * request body for token verify. The server starts in a static initializer, so its port is known
 * when services() points both ribbon server lists at it. The tests cover admin-token routes,
 * captcha-guarded URLs and SSO token checks, with cache refreshes triggered through messages to
 * /message/bus/receive.
 */
package com.dorvilin.security.zuul.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ecwid.consul.v1.ConsulClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.StreamUtils;

/**
 * 网关插件的作业：在测试内的 HTTP 服务上代替 SSO 总线、验证码服务与管理页面
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SecurityZuulApplicationTest {

    /** 测试服务的可变应答：路径 → 内容 */
    static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
    /** 测试服务收到的请求：路径 → 请求头 X-SSO-User-Info / 请求体 */
    static final Map<String, String> SEEN = new ConcurrentHashMap<>();
    static final HttpServer SERVER = start();

    @Autowired
    private TestRestTemplate rest;

    /**
     * Port 0 asks the system for a free port.
     */
    static HttpServer start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Both lists are seeded before the server starts, so the gateway's first cache fill
            // finds /token/login among the login URLs and among the captcha-checked URLs.
            ANSWERS.put("/sso-bus/token/login-urls", "{\"urls\":[\"/token/login\",\"/token/types\",\"/validate/code/**\"]}");
            ANSWERS.put("/captcha/code/checked-urls", "[{\"method\":\"POST\",\"url\":\"/token/login\"}]");
            // A single context at "/" receives every path.
            server.createContext("/", SecurityZuulApplicationTest::answer);
            server.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void answer(HttpExchange exchange) throws IOException {
        // Only the path is used, so a query such as ?token=t2 does not change which reply is
        // chosen.
        String path = exchange.getRequestURI().getPath();
        String body = StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8);
        // String.valueOf records "null" when the header is absent instead of failing on the put.
        SEEN.put(path, String.valueOf(exchange.getRequestHeaders().getFirst("X-SSO-User-Info")));
        // Paths with no canned reply echo their path, for example {"path":"/token/login"}, so a
        // test can see what reached the upstream.
        String answer = ANSWERS.getOrDefault(path, "{\"path\":\"" + path + "\"}");
        if (path.equals("/sso-bus/token/verify")) {
            // For verify, the request body replaces the recorded header, letting a test check
            // which token was sent.
            SEEN.put(path, body);
            // A body containing "good" passes as user 7. A body containing "old" passes as user 8
            // and returns a renewed token. Anything else fails with bizCode 40101.
            answer = body.contains("\"good\"") ? "{\"pass\":true,\"ssoUser\":{\"userId\":7}}"
                    : body.contains("\"old\"") ? "{\"pass\":true,\"ssoUser\":{\"userId\":8},\"token\":\"renewed\"}"
                    : "{\"pass\":false,\"bizCode\":40101,\"message\":\"令牌无效\"}";
        } else if (path.equals("/captcha/code/checkCode")) {
            // The check answers true only when the body holds both the code 7k3d and the uuid u1.
            answer = String.valueOf(body.contains("\"7k3d\"") && body.contains("\"u1\""));
        } else if (path.equals("/validate/code/getCode")) {
            answer = "{\"uuid\":\"u1\",\"code\":\"7k3d\"}";
        }
        // The content length is the UTF-8 byte count, which differs from the character count for
        // the Chinese message text.
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // 空应答代表服务不可用
        exchange.sendResponseHeaders(answer.isEmpty() ? 503 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        // Closing ends the exchange; without it the gateway would wait for the response to finish.
        exchange.close();
    }

    @DynamicPropertySource
    static void services(DynamicPropertyRegistry registry) {
        // Uses the port of the static SERVER, which is already bound.
        String server = "127.0.0.1:" + SERVER.getAddress().getPort();
        registry.add("spring.cloud.consul.enabled", () -> "false");
        registry.add("server-sso-bus.ribbon.listOfServers", () -> server);
        registry.add("server-captcha.ribbon.listOfServers", () -> server);
        // The long timeouts keep slow first calls from tripping Hystrix or ribbon while the caches
        // fill.
        registry.add("hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds", () -> "20000");
        registry.add("ribbon.ReadTimeout", () -> "10000");
        registry.add("dorvilin.security.zuul.component.cache-retry-time", () -> "200");
    }

    @TestConfiguration
    static class Consul {
        /** 只为注入；广播不在这些作业里 */
        @Bean
        ConsulClient consulClient() {
            // The client points at the test server only so that a ConsulClient bean can be
            // injected.
            return new ConsulClient("127.0.0.1", SERVER.getAddress().getPort());
        }
    }

    @AfterAll
    static void stop() {
        SERVER.stop(0);
    }

    /**
     * Headers are given as name/value pairs; for example "Authorization", "t1" adds one header.
     * The request has no body.
     */
    private ResponseEntity<String> call(HttpMethod method, String url, String... headers) {
        HttpHeaders httpHeaders = new HttpHeaders();
        for (int i = 0; i < headers.length; i += 2) {
            httpHeaders.add(headers[i], headers[i + 1]);
        }
        return rest.exchange(url, method, new HttpEntity<>(httpHeaders), String.class);
    }

    private void message(String key, String content) {
        message(key, content, true);
    }

    private void message(String key, String content, boolean success) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Double quotes in the content are escaped, so JSON content such as {"token":"t2"} is
        // embedded as a string value.
        String body = "{\"key\":\"" + key + "\",\"content\":\"" + content.replace("\"", "\\\"") + "\"}";
        String result = rest.postForObject("/message/bus/receive", new HttpEntity<>(body, headers), String.class);
        // Checks the success flag against the expected value and shows the whole result when it
        // differs.
        assertTrue(result.contains("\"success\":" + success), result);
    }

    /** 缓存异步填充，等到状态出现 */
    private static void await(int status, IntSupplier call) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, which is about ten seconds. The final assertion
        // reports the last status seen.
        for (int i = 0; i < 100 && call.getAsInt() != status; i++) {
            Thread.sleep(100);
        }
        assertEquals(status, call.getAsInt());
    }

    @Test
    void sysAdminRoutesNeedAnAdminToken() {
        String page = "/_sys_admin/sso/admin/index.html";
        // Without a token, or with t1 before it is registered, the admin page is refused with 403.
        assertEquals(403, call(HttpMethod.GET, page).getStatusCodeValue());
        assertEquals(403, call(HttpMethod.GET, page, "Authorization", "t1").getStatusCodeValue());
        // Registers t1 as an admin token through the gateway's /sauth/add endpoint.
        assertEquals("true", rest.getForObject("/sauth/add/t1", String.class));
        ResponseEntity<String> proxied = call(HttpMethod.GET, page, "Authorization", "t1");
        assertEquals(200, proxied.getStatusCodeValue());
        // The server echoes the path it received, which shows the request was proxied through to
        // the admin pages.
        assertTrue(proxied.getBody().contains("/admin/index.html"), proxied.getBody());
        // A token saved by message is accepted from the token query parameter, and a remove.token
        // message withdraws it again.
        message("save.token", "{\"token\":\"t2\"}");
        assertEquals(200, call(HttpMethod.GET, page + "?token=t2").getStatusCodeValue());
        message("remove.token", "t2");
        assertEquals(403, call(HttpMethod.GET, page + "?token=t2").getStatusCodeValue());
    }

    @Test
    void captchaUrlsNeedTheCodeFromTheCaptchaServer() throws InterruptedException {
        // Waits until the captcha list is cached, after which a login with no code is refused with
        // 403.
        await(403, () -> call(HttpMethod.POST, "/token/login").getStatusCodeValue());
        String code = call(HttpMethod.GET, "/validate/code/getCode").getBody();
        assertTrue(code.contains("\"code\":\"7k3d\""), code);
        // A wrong code, sent Base64-encoded, fails the captcha check and yields 500.
        String wrong = Base64.getEncoder().encodeToString("{\"code\":\"0000\",\"uuid\":\"u1\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(500, call(HttpMethod.POST, "/token/login", "X-Validate-Info", wrong).getStatusCodeValue());
        // The correct code sent as plain JSON passes, and the request reaches the upstream.
        ResponseEntity<String> passed = call(HttpMethod.POST, "/token/login", "X-Validate-Info", "{\"code\":\"7k3d\",\"uuid\":\"u1\"}");
        assertEquals(200, passed.getStatusCodeValue());
        assertTrue(passed.getBody().contains("\"path\":\"/token/login\""), passed.getBody());
        // After the flush, the new list replaces the old one: child-devices needs a code and
        // /token/login no longer does.
        ANSWERS.put("/captcha/code/checked-urls", "[{\"method\":\"GET\",\"url\":\"/token/child-devices\"}]");
        message("cache.flush.message.receiver", "captcha.check-url");
        assertEquals(403, call(HttpMethod.GET, "/token/child-devices").getStatusCodeValue());
        assertEquals(200, call(HttpMethod.POST, "/token/login").getStatusCodeValue());
        // 验证码服务不可用时刷新失败，已缓存的地址仍要验证码
        ANSWERS.put("/captcha/code/checked-urls", "");
        // The empty reply makes the server answer 503, so the flush reports failure and the cached
        // list stays in force.
        message("cache.flush.message.receiver", "captcha.check-url", false);
        assertEquals(403, call(HttpMethod.GET, "/token/child-devices").getStatusCodeValue());
    }

    @Test
    void ssoTokenIsVerifiedOutsideTheLoginUrls() throws InterruptedException {
        // Waits until the login URLs are cached, so /token/types passes without any token.
        await(200, () -> call(HttpMethod.GET, "/token/types").getStatusCodeValue());
        assertEquals(401, call(HttpMethod.GET, "/token/user-session").getStatusCodeValue());
        // A bad token is refused with 401, and the verify body shows it was forwarded.
        assertEquals(401, call(HttpMethod.GET, "/token/user-session", "Authorization", "bad").getStatusCodeValue());
        assertTrue(SEEN.get("/sso-bus/token/verify").contains("\"bad\""));
        assertEquals(200, call(HttpMethod.GET, "/token/user-session", "Authorization", "good").getStatusCodeValue());
        // The user header forwarded upstream is the Base64 of the verified user's JSON.
        String user = new String(Base64.getDecoder().decode(SEEN.get("/token/user-session")), StandardCharsets.UTF_8);
        assertTrue(user.contains("\"userId\":7"), user);
        // A token from the query string that verifies with a renewed token is answered with the
        // X-New-Token header.
        assertEquals("renewed", call(HttpMethod.GET, "/token/user-session?token=old").getHeaders().getFirst("X-New-Token"));
        assertEquals(401, call(HttpMethod.GET, "/token/action-session").getStatusCodeValue());
        // Adds action-session to the login URLs. After the sso.login-url flush it passes without a
        // token.
        ANSWERS.put("/sso-bus/token/login-urls", "{\"urls\":[\"/token/action-session\",\"/token/login\",\"/token/types\",\"/validate/code/**\"]}");
        message("cache.flush.message.receiver", "sso.login-url");
        assertEquals(200, call(HttpMethod.GET, "/token/action-session").getStatusCodeValue());
    }
}
