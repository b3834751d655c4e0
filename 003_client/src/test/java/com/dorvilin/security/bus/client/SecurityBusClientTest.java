package com.dorvilin.security.bus.client;

import com.dorvilin.security.bus.client.vo.ApplicationByNodeIdWithAppidReq;
import com.dorvilin.security.bus.client.vo.CheckPermissionReq;
import com.dorvilin.security.bus.client.vo.CheckPermissionRes;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.netflix.hystrix.exception.HystrixRuntimeException;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.*;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.StreamUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest(classes = SecurityBusClientTest.App.class, properties = {"feign.hystrix.enabled=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SecurityBusClientTest {

    static final List<String> calls = new CopyOnWriteArrayList<>();
    static final Map<String, String> answers = new HashMap<>();
    static final HttpServer server = serve();

    static HttpServer serve() {
        answers.put("/security-bus/perm/permission", "{\"pass\":true,\"expression\":\"1=1\",\"roles\":[\"r1\"],\"message\":\"ok\",\"international\":2}");
        answers.put("/security-bus/perm/check-perm-control-urls", "{\"urls\":{\"a1\":[\"/x/**\",\"/y\"]}}");
        answers.put("/security-bus/client/list-security-client-sso-info", "[{\"userType\":\"admin\"}]");
        answers.put("/security-bus/oth/list-applications", "[{\"appId\":\"a1\"}]");
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", ex -> {
                calls.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + StreamUtils.copyToString(ex.getRequestBody(), StandardCharsets.UTF_8));
                byte[] out = answers.getOrDefault(ex.getRequestURI().getPath(), "").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            s.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void props(DynamicPropertyRegistry r) {
        r.add("server-security-bus.ribbon.listOfServers", () -> "127.0.0.1:" + server.getAddress().getPort());
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @Autowired
    SecurityBusClient client;

    @Test
    @Order(1)
    void callsReachTheirPathsAndAnswersAreParsed() throws Exception {
        CheckPermissionReq req = new CheckPermissionReq(new SsoUserInfo(7L, "admin"), "/x/1", "GET", "a1");
        CheckPermissionRes res = client.checkPermission(req);
        assertThat(calls).contains("POST /security-bus/perm/permission {\"ssoUser\":{\"userId\":7,\"userType\":\"admin\",\"attachment\":null,"
                + "\"userLevel\":null},\"url\":\"/x/1\",\"method\":\"GET\",\"applicationId\":\"a1\"}");
        assertEquals(new CheckPermissionRes(true, "1=1", Collections.singletonList("r1"), null, "ok", 2, 1), res);

        Set<String> urls = client.getCheckPermControlUrls().getUrls().get("a1");
        assertEquals(new HashSet<>(Arrays.asList("/x/**", "/y")), urls);

        assertEquals("admin", client.listSecurityClientSsoInfo("n1").get(0).getUserType());
        assertEquals("a1", client.listApplications(new ApplicationByNodeIdWithAppidReq("n1")).get(0).getAppId());
        assertThat(calls).contains("POST /security-bus/perm/check-perm-control-urls ",
                "POST /security-bus/client/list-security-client-sso-info?nodeId=n1 ",
                "POST /security-bus/oth/list-applications {\"nodeId\":\"n1\",\"appIds\":null}");
    }

    @Test
    @Order(2)
    void fallbacksAnswerWhenTheServerIsDown() {
        server.stop(0);
        assertNull(client.checkPermission(new CheckPermissionReq()));
        Throwable t = assertThrows(HystrixRuntimeException.class, client::getCheckPermControlUrls).getFallbackException();
        assertThat(t).hasRootCauseInstanceOf(ConsenseException.class);
        assertNull(client.listSecurityClientSsoInfo("n1"));
        assertNull(client.listApplications(new ApplicationByNodeIdWithAppidReq("n1")));
    }
}
