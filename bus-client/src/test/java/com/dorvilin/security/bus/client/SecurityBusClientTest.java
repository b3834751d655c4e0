/*
 * Spring Boot test that sends the bus client's calls to a local mock web server and checks each
 * call's method, path and JSON body, and how each reply is parsed. It then shuts the server down
 * and checks how each call falls back. The tests share one server and must run in their set order,
 * because the second test stops it for good. answer() queues one reply, and taken() reads back the
 * next request the server recorded, so each pair of calls lines up one reply with one request.
 */
package com.dorvilin.security.bus.client;

import com.dorvilin.security.bus.client.vo.ApplicationByNodeIdWithAppidReq;
import com.dorvilin.security.bus.client.vo.CheckPermissionReq;
import com.dorvilin.security.bus.client.vo.CheckPermissionRes;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.netflix.hystrix.exception.HystrixRuntimeException;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.*;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.util.*;
import java.util.concurrent.TimeUnit;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Hystrix is on, so fallbacks apply. Its 20 s command timeout is longer than the 10 s ribbon read
 * timeout.
 */
@SpringBootTest(classes = SecurityBusClientTest.App.class, properties = {"feign.hystrix.enabled=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000", "ribbon.ReadTimeout=10000"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SecurityBusClientTest {

    // Static and shared by both tests, so the property source below can read its address before
    // the Spring context starts.
    static final MockWebServer server = new MockWebServer();

    @DynamicPropertySource
    static void props(DynamicPropertyRegistry r) {
        // Replaces the server list for the service id server-security-bus with the mock server's
        // host and port, so every client call lands there.
        r.add("server-security-bus.ribbon.listOfServers", () -> server.getHostName() + ":" + server.getPort());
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
        // The queued reply is served to the next request, which is the checkPermission call below.
        answer("{\"pass\":true,\"expression\":\"1=1\",\"roles\":[\"r1\"],\"message\":\"ok\",\"international\":2}");
        CheckPermissionRes res = client.checkPermission(new CheckPermissionReq(new SsoUserInfo(7L, "admin"), "/x/1", "GET", "a1"));
        // The user 7/"admin" is serialized with attachment and userLevel written as null, which
        // shows that unset fields are sent explicitly and in this order.
        assertEquals("POST /security-bus/perm/permission {\"ssoUser\":{\"userId\":7,\"userType\":\"admin\",\"attachment\":null,"
                + "\"userLevel\":null},\"url\":\"/x/1\",\"method\":\"GET\",\"applicationId\":\"a1\"}", taken());
        // Fields the JSON reply leaves out take the values the response type gives them, which
        // this test expects to be null and 1.
        assertEquals(new CheckPermissionRes(true, "1=1", Collections.singletonList("r1"), null, "ok", 2, 1), res);

        answer("{\"urls\":{\"a1\":[\"/x/**\",\"/y\"]}}");
        assertEquals(new HashSet<>(Arrays.asList("/x/**", "/y")), client.getCheckPermControlUrls().getUrls().get("a1"));
        // The request has no body, so the recorded string ends with the separating space.
        assertEquals("POST /security-bus/perm/check-perm-control-urls ", taken());

        answer("[{\"userType\":\"admin\"}]");
        assertEquals("admin", client.listSecurityClientSsoInfo("n1").get(0).getUserType());
        // nodeId goes as a query parameter on a POST with an empty body.
        assertEquals("POST /security-bus/client/list-security-client-sso-info?nodeId=n1 ", taken());

        answer("[{\"appId\":\"a1\"}]");
        assertEquals("a1", client.listApplications(new ApplicationByNodeIdWithAppidReq("n1")).get(0).getAppId());
        // appIds was never set, so it is sent as null.
        assertEquals("POST /security-bus/oth/list-applications {\"nodeId\":\"n1\",\"appIds\":null}", taken());
    }

    @Test
    @Order(2)
    void fallbacksAnswerWhenTheServerIsDown() throws Exception {
        // The shutdown is permanent for this run, which is why this test is ordered after the
        // calls that need the server.
        server.shutdown();
        // The checkPermission and listing fallbacks answer null. The control-URL fallback throws
        // instead.
        assertNull(client.checkPermission(new CheckPermissionReq()));
        // Hystrix wraps the failure the fallback raised, and its root cause is a
        // ConsenseException.
        Throwable t = assertThrows(HystrixRuntimeException.class, client::getCheckPermControlUrls).getFallbackException();
        assertThat(t).hasRootCauseInstanceOf(ConsenseException.class);
        assertNull(client.listSecurityClientSsoInfo("n1"));
        assertNull(client.listApplications(new ApplicationByNodeIdWithAppidReq("n1")));
    }

    static void answer(String json) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    // Waits up to 10 s for the next recorded request and joins its method, path and UTF-8 body
    // with single spaces.
    static String taken() throws InterruptedException {
        RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
        return r.getMethod() + " " + r.getPath() + " " + r.getBody().readUtf8();
    }
}
