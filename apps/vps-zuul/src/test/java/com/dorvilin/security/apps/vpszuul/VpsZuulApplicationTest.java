package com.dorvilin.security.apps.vpszuul;

import com.ecwid.consul.v1.ConsulClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The VPS gateway as its program joins it: one in-test server answers the SSO bus's login urls and
 * stands for the routed service (/svc/** -> /echo, which answers the headers it got).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.cloud.consul.enabled=false", "zuul.routes.svc.path=/svc/**",
        "dorvilin.security.zuul.component.cache-retry-time=100",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=10000"})
class VpsZuulApplicationTest {

    // Volatile, because the server thread reads the value while a test thread changes it.
    static volatile String loginUrls = "{\"urls\":[\"/svc/login/**\"]}";

    @Autowired
    TestRestTemplate rest;

    /** component-cache's flush-cache api wants one; the broadcast is not among these jobs */
    @MockBean
    ConsulClient consulClient;

    @DynamicPropertySource
    static void servers(DynamicPropertyRegistry registry) throws IOException {
        // Binds to loopback on a free port chosen by the system.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            boolean sso = x.getRequestURI().getPath().equals("/sso-bus/token/login-urls");
            // The entry set prints as name=[values], for example x-equipment-attribution=[...],
            // and is lowercased before being sent back.
            byte[] body = (sso ? loginUrls : x.getRequestHeaders().entrySet().toString().toLowerCase())
                    .getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            // an empty answer stands for the SSO bus being unavailable
            x.sendResponseHeaders(body.length == 0 ? 503 : 200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        // The same address serves as the SSO bus list and as the svc route target /echo.
        String at = "localhost:" + server.getAddress().getPort();
        registry.add("server-sso-bus.ribbon.listOfServers", () -> at);
        registry.add("zuul.routes.svc.url", () -> "http://" + at + "/echo");
    }

    /** status, a blank, then the body */
    String call(HttpMethod method, String path, String... headers) {
        HttpHeaders h = new HttpHeaders();
        h.setContentType(MediaType.APPLICATION_JSON);
        for (int i = 0; i < headers.length; i += 2) {
            h.add(headers[i], headers[i + 1]);
        }
        // Only /message paths get a body, the vps.login-url flush message; every other call sends
        // an empty body.
        ResponseEntity<String> res = rest.exchange(path, method, new HttpEntity<>(
                path.startsWith("/message") ? "{\"key\":\"cache.flush.message.receiver\",\"content\":\"vps.login-url\"}" : "", h), String.class);
        // For example "440 {...}", so tests can check the status with startsWith.
        return res.getStatusCodeValue() + " " + res.getBody();
    }

    String vps(String path, String info) {
        // Adds the company header value that the gateway expects, plus the VPS info JSON.
        return call(HttpMethod.GET, path, "X-Company", "DorviLin VPS", "X-VPS-Info", info);
    }

    @Test
    void refusesRequestsWithoutVpsHeaderOrOfAnotherType() {
        // VPS info without the company header gets the invalid-request message.
        assertTrue(call(HttpMethod.GET, "/svc/a", "X-VPS-Info", "{\"type\":\"VPS_PC_Scales\"}").contains("无效请求"));
        // A company header other than vps()'s value is refused with status 440.
        assertTrue(call(HttpMethod.GET, "/svc/a", "X-Company", "DorviLin").startsWith("440 "));
        // Info with a unique but no type gets 441, and a type other than VPS_PC_Scales gets 442.
        assertTrue(vps("/svc/a", "{\"unique\":\"VPS-0001\"}").startsWith("441 "));
        String other = vps("/svc/a", "{\"type\":\"Android_Scales\",\"unique\":\"VPS-0001\"}");
        assertTrue(other.startsWith("442 ") && other.contains("三方类型无效"), other);
    }

    @Test
    void listedVpsDevicePassesUnknownIsRefused() {
        String passed = vps("/svc/a", "{\"type\":\"VPS_PC_Scales\",\"unique\":\"VPS-0001\"}");
        String sign = Base64.getEncoder().encodeToString("{\"owner\":\"provider-2001\"}".getBytes(StandardCharsets.UTF_8));
        // The forwarded x-equipment-attribution header carries the Base64 of the device's sign
        // JSON, lowercased here because the echo lowercases everything.
        assertTrue(passed.startsWith("200 ") && passed.contains("x-equipment-attribution=[" + sign.toLowerCase()), passed);
        String unknown = vps("/svc/a", "{\"type\":\"VPS_PC_Scales\",\"unique\":\"VPS-9999\"}");
        // A unique that is not configured gets status 450 with the device-missing message.
        assertTrue(unknown.startsWith("450 ") && unknown.contains("设备不存在或设备已解绑"), unknown);
    }

    @Test
    void loginUrlsFromSsoNeedNoUniqueAndRefillOnFlush() {
        String noUnique = "{\"type\":\"VPS_PC_Scales\"}";
        // Flushes first so that the cached login URLs match the current loginUrls.
        assertTrue(call(HttpMethod.POST, "/message/bus/receive").startsWith("200 "));
        // A login URL passes without a unique, while any other path is refused.
        assertTrue(vps("/svc/login/in", noUnique).startsWith("200 "));
        assertTrue(vps("/svc/a", noUnique).contains("三方设备无效"));
        try {
            loginUrls = "{\"urls\":[\"/svc/signin/**\"]}";
            assertTrue(call(HttpMethod.POST, "/message/bus/receive").startsWith("200 "));
            assertTrue(vps("/svc/signin/in", noUnique).startsWith("200 "));
            // After the refill the old login URL is no longer exempt, and it gets 450.
            assertTrue(vps("/svc/login/in", noUnique).startsWith("450 "));
            // a failed refresh keeps the urls it had
            loginUrls = "";
            // The empty value makes the server answer 503, so the flush reports failure and
            // /svc/signin stays exempt.
            assertTrue(call(HttpMethod.POST, "/message/bus/receive").contains("\"success\":false"));
            assertTrue(vps("/svc/signin/in", noUnique).startsWith("200 "));
        } finally {
            // Restores the static value and refills the cache, so later tests see the original
            // login URL.
            loginUrls = "{\"urls\":[\"/svc/login/**\"]}";
            call(HttpMethod.POST, "/message/bus/receive");
        }
    }

    @Test
    void ownEndpointsDemandVpsHeaderUnlessIgnored() {
        // The gateway's own /auth needs X-VPS-Info: a missing header and non-JSON are refused,
        // while "{}" is accepted.
        assertTrue(call(HttpMethod.POST, "/auth").contains("三方文件头信息不存在"));
        assertTrue(call(HttpMethod.POST, "/auth", "X-VPS-Info", "not json").contains("三方文件头信息无效"));
        assertTrue(call(HttpMethod.POST, "/auth", "X-VPS-Info", "{}").startsWith("200 "));
    }
}
