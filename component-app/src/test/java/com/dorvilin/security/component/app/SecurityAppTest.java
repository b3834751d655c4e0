/*
 * Boots a web app under MockMvc with a JDK HTTP server on an ephemeral port that stands in for a
 * downstream service. One request to /biz carries three Base64 JSON security headers. While the
 * request runs, the handler copies what SecurityContext holds into static fields, then calls
 * downstream once through the RestTemplate bean named SHCRestemplate and once through a plain
 * Feign client built with the context's RequestInterceptor beans. The test then checks that the
 * context was filled with the expression placeholders resolved, that it is empty once the request
 * ends, and that both downstream calls forwarded the headers.
 */
package com.dorvilin.security.component.app;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.app.rpc.SecurityContext;
import com.dorvilin.security.component.consensus.map.SecurityResource;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import feign.Feign;
import feign.RequestInterceptor;
import feign.RequestLine;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest(classes = SecurityAppTest.App.class)
@AutoConfigureMockMvc
class SecurityAppTest {

    /**
     * Feign contract for the downstream call. The base URL is given when the client is built,
     * because the port is only known at run time.
     */
    interface Next {
        @RequestLine("GET /next")
        String call();
    }

    /** 下游服务：记录收到的安全头 */
    static final List<Headers> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    /**
     * Started during class initialization, so its port is fixed before any request handler reads
     * it.
     */
    static final HttpServer NEXT = start();

    static HttpServer start() {
        try {
            // Port 0 lets the system pick a free port, which is read back through getAddress.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Each call records its request headers and answers "ok". The length 2 sent in the
            // headers matches the two bytes written.
            server.createContext("/next", ex -> {
                RECEIVED.add(ex.getRequestHeaders());
                ex.sendResponseHeaders(200, 2);
                ex.getResponseBody().write("ok".getBytes());
                ex.close();
            });
            server.start();
            return server;
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, so a failure to create or
            // start the server is wrapped.
            throw new IllegalStateException(e);
        }
    }

    @AfterAll
    static void stop() {
        NEXT.stop(0);
    }

    /**
     * Filled inside the handler while the context is set, because the test asserts the context is
     * gone once the request ends.
     */
    static SsoUserInfo user;
    static SecurityInfo security;
    static ApplicationInfo app;

    @Configuration
    @EnableAutoConfiguration
    @Import(Api.class)
    static class App {
    }

    @RestController
    static class Api {
        /**
         * The qualifier matches the bean name exactly as spelled here.
         */
        @Autowired
        @Qualifier("SHCRestemplate")
        RestTemplate restTemplate;
        /**
         * Every RequestInterceptor bean in the context. They are handed to the hand-built Feign
         * client so it forwards headers the same way the context's clients do.
         */
        @Autowired
        List<RequestInterceptor> feignInterceptors;

        @GetMapping("/biz")
        String biz() {
            user = SecurityContext.getSsoUserInfo();
            security = SecurityContext.getSecurityInfo();
            app = SecurityContext.getApplicationInfo();
            String url = "http://127.0.0.1:" + NEXT.getAddress().getPort();
            // First downstream call, through the RestTemplate.
            restTemplate.getForObject(url + "/next", String.class);
            // Second downstream call, through Feign, which brings RECEIVED to two entries.
            return Feign.builder().requestInterceptors(feignInterceptors).target(Next.class, url).call();
        }
    }

    @Autowired
    MockMvc mvc;

    @Test
    void headersBuildContextAndTravelOn() throws Exception {
        SecurityInfo in = new SecurityInfo();
        // Holds one resolvable placeholder, one malformed placeholder and one unclosed one. Only
        // ${user.userId} is replaced, with 7, and the other two stay as text.
        in.setExpression("uid=${user.userId} bad=${1 +} tail ${x");
        in.setRoles(Collections.singletonList("admin"));
        // Built as valid here, but asserted below to read back from the context as not valid.
        in.setSecurityResource(new SecurityResource(true));
        String ssoHeader = JSONUtils.objectToUTF8Base64Code(new SsoUserInfo(7L, "admin"));
        String appHeader = JSONUtils.objectToUTF8Base64Code(new ApplicationInfo("app-1"));
        mvc.perform(get("/biz")
                .header("X-SSO-User-Info", ssoHeader)
                .header("X-Security-Info", JSONUtils.objectToUTF8Base64Code(in))
                .header("X-Application-Info", appHeader))
                .andExpect(status().isOk());
        // 请求结束后本线程不再留有用户
        assertThrows(IllegalArgumentException.class, SecurityContext::getSsoUserInfo);

        assertEquals(7L, user.getUserId());
        assertEquals("app-1", app.getAppId());
        assertEquals("uid=7 bad=${1 +} tail ${x", security.getExpression());
        assertEquals(Collections.singletonList("admin"), security.getRoles());
        assertFalse(security.getSecurityResource().isValid());

        // One entry from the RestTemplate call and one from the Feign call.
        assertEquals(2, RECEIVED.size());
        for (Headers h : RECEIVED) {
            // The SSO and application headers arrive equal to what the incoming request carried.
            assertEquals(ssoHeader, h.getFirst("X-SSO-User-Info"));
            assertEquals(appHeader, h.getFirst("X-Application-Info"));
            // The forwarded security header carries the resolved expression, not the raw one that
            // came in.
            SecurityInfo sent = JSONUtils.UTF8Base64CodeToObject(h.getFirst("X-Security-Info"), SecurityInfo.class);
            assertEquals("uid=7 bad=${1 +} tail ${x", sent.getExpression());
        }
    }
}
