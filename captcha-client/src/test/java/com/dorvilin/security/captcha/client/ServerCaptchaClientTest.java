/*
 * Spring Boot test that sends the captcha client to a local mock web server, so it can check the
 * two remote calls and their fallback factory. The first test checks the request each call sends
 * and how the reply is parsed. The second shuts the shared server down and checks the exception
 * each fallback raises. The order annotations matter, because the shutdown cannot be undone.
 * answer() and taken() pair one queued reply with one recorded request.
 */
package com.dorvilin.security.captcha.client;

import com.dorvilin.security.captcha.client.vo.CheckCodeReq;
import com.dorvilin.security.captcha.client.vo.CheckedUrl;
import com.dorvilin.security.component.consensus.ServerFeignException;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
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

@SpringBootTest(classes = ServerCaptchaClientTest.App.class, properties = {"feign.hystrix.enabled=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000", "ribbon.ReadTimeout=10000"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerCaptchaClientTest {

    static final MockWebServer server = new MockWebServer();

    @DynamicPropertySource
    static void props(DynamicPropertyRegistry r) {
        // Points the service id server-captcha at the mock server, so the client resolves to it.
        r.add("server-captcha.ribbon.listOfServers", () -> server.getHostName() + ":" + server.getPort());
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @Autowired
    ServerCaptchaClient client;

    @Test
    @Order(1)
    void callsReachTheirPathsAndAnswersAreParsed() throws Exception {
        // The bare JSON literal true is parsed as the boolean result of checkCode.
        answer("true");
        assertTrue(client.checkCode(new CheckCodeReq("1234", "u-1")));
        // The code and uuid are sent as a JSON body in field order.
        assertEquals("POST /captcha/code/checkCode {\"code\":\"1234\",\"uuid\":\"u-1\"}", taken());
        answer("[{\"method\":\"POST\",\"url\":\"/login\"}]");
        assertEquals(Collections.singletonList(new CheckedUrl("POST", "/login")), client.checkedUrls());
        // checkedUrls is a GET with no body, so the string ends with a space.
        assertEquals("GET /captcha/code/checked-urls ", taken());
    }

    @Test
    @Order(2)
    void fallbackFactoryAnswersWhenTheServerIsDown() throws Exception {
        // After this line every call fails to connect, so the fallback factory answers.
        server.shutdown();
        // The checkCode fallback raises a ServerFeignException whose message names the failed
        // method, checkCode.
        Throwable t = assertThrows(HystrixRuntimeException.class, () -> client.checkCode(new CheckCodeReq())).getFallbackException();
        assertThat(t).hasRootCauseInstanceOf(ServerFeignException.class).hasRootCauseMessage("远程调用异常:checkCode");
        // The checkedUrls fallback also throws, and its root cause is a ConsenseException instead.
        t = assertThrows(HystrixRuntimeException.class, client::checkedUrls).getFallbackException();
        assertThat(t).hasRootCauseInstanceOf(ConsenseException.class);
    }

    static void answer(String json) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    // Blocks for at most 10 s for the next request and formats it as "METHOD path body".
    static String taken() throws InterruptedException {
        RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
        return r.getMethod() + " " + r.getPath() + " " + r.getBody().readUtf8();
    }
}
