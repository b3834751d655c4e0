/*
 * Boots a Spring context whose Feign client for the server application points at a shared
 * MockWebServer. It checks the paths, bodies and parsing of each call, the extras daemon and the
 * Hystrix fallbacks. Before each call, answer() queues a response, and taken() then reads back the
 * recorded request, so each call must consume exactly one queued answer in sequence. The tests run
 * in @Order sequence because the third one shuts the shared server down, and the first relies on
 * the answer that the static block queues for the daemon the context starts.
 */
package com.dorvilin.security.application.client;

import com.dorvilin.security.application.client.ao.ApiFlowLimitInfo;
import com.dorvilin.security.application.client.ao.SpecialApplicationInfo;
import com.dorvilin.security.application.client.ao.VerifyApiFlowLimitReq;
import com.dorvilin.security.application.client.extra.ExtraServiceConfig;
import com.dorvilin.security.application.client.extra.ExtrasFlushDaemon;
import com.dorvilin.security.application.client.extra.ExtrasFlushLoop;
import com.dorvilin.security.component.consensus.ServerFeignException;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.model.ApplicationProperties;
import com.netflix.hystrix.exception.HystrixRuntimeException;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.util.*;
import java.util.concurrent.*;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.*;

/**
 * With enable-auto-flush on and extra.app-id set, the configuration starts a daemon for extra-app
 * at startup. spring.application.name is the ID that a daemon without an app-id asks for, as the
 * first test checks.
 */
@SpringBootTest(classes = SecurityApplicationClientTest.App.class, properties = {"feign.hystrix.enabled=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000", "ribbon.ReadTimeout=10000", "spring.application.name=demo-app",
        "dorvilin.security.application.extra.enable-auto-flush=true", "dorvilin.security.application.extra.app-id=extra-app"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SecurityApplicationClientTest {

    // This is the extras response served to both daemon passes, and its map {k=v} is what each
    // loop must receive.
    static final String EXTRAS = "{\"appId\":\"x\",\"extras\":{\"k\":\"v\"}}";

    // Collects every extras map handed to a loop. Both the context's bean and the hand-built
    // daemon add to it, so the first test polls it with a timeout for the daemon the context
    // started.
    static final BlockingQueue<Map<String, String>> flushed = new LinkedBlockingQueue<>();
    // The server is static so that the dynamic property source can read its port before the
    // context is built, and all three tests share it.
    static final MockWebServer server = new MockWebServer();

    static {
        // Must be queued before the context starts, because the first request the server sees is
        // the daemon's.
        answer(EXTRAS); // for the daemon that the context starts
    }

    @DynamicPropertySource
    static void props(DynamicPropertyRegistry r) {
        // Points Ribbon's server list for server-application at the mock server, so every Feign
        // call lands there.
        r.add("server-application.ribbon.listOfServers", () -> server.getHostName() + ":" + server.getPort());
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
        /**
         * Registering this ExtrasFlushLoop bean lets the test see what the context-started daemon
         * hands to every loop: each map goes into flushed.
         */
        @Bean
        ExtrasFlushLoop recordingLoop() {
            return flushed::add;
        }
    }

    @Autowired
    SecurityApplicationClient client;

    @Test
    @Order(1)
    void extrasDaemonHandsTheFetchedExtrasToEveryLoop(@Autowired ConfigurableEnvironment env) throws Exception {
        // started by the configuration with enable-auto-flush on, for extra.app-id
        assertEquals(Collections.singletonMap("k", "v"), flushed.poll(20, TimeUnit.SECONDS));
        // The trailing blank appears because taken() appends the body, and a GET has an empty one.
        assertEquals("GET /application-appid-extras?appId=extra-app ", taken());

        // without app-id the daemon asks for spring.application.name; with auto flush off one pass ends run()
        answer(EXTRAS);
        // run() executes on the test thread here, so by the time it returns the map is already in
        // flushed and the plain poll() below needs no timeout.
        new ExtrasFlushDaemon(new ExtraServiceConfig(), Collections.singletonList(flushed::add), client, env).run();
        assertEquals("GET /application-appid-extras?appId=demo-app ", taken());
        assertEquals(Collections.singletonMap("k", "v"), flushed.poll());
    }

    @Test
    @Order(2)
    void callsReachTheirPathsAndAnswersAreParsed() throws Exception {
        // The verify call's result is not checked, so an empty body is enough to satisfy it.
        answer("");
        client.verifyApiFlowLimit(new VerifyApiFlowLimitReq("r1", "GET", "/x/1"));
        // The request object is sent as a JSON body with its fields in declaration order: appId,
        // httpMethod, requestUri.
        assertEquals("POST /application/app/api-flow-limit-verifier {\"appId\":\"r1\",\"httpMethod\":\"GET\",\"requestUri\":\"/x/1\"}", taken());

        answer("[{\"appId\":\"a1\",\"zuulPrefix\":\"/a1/**\",\"stripPrefix\":1,\"pathType\":0,\"serverPath\":\"svc-a1\"}]");
        ApplicationProperties app = client.queryAllAppList().get(0);
        // Compares all five parsed fields at once by listing them in the same order as the JSON
        // answer.
        assertEquals(Arrays.asList("a1", "/a1/**", 1, 0, "svc-a1"), Arrays.asList(app.getAppId(), app.getZuulPrefix(), app.getStripPrefix(), app.getPathType(), app.getServerPath()));
        assertEquals("GET /application/app/allApp ", taken());

        // The answer is a map keyed by appId, with a list of rules for each. The equality check
        // works because @Data gives ApiFlowLimitInfo an equals method.
        answer("{\"r1\":[{\"httpMethod\":\"GET\",\"apiPattern\":\"/x/**\"}]}");
        assertEquals(new ApiFlowLimitInfo("GET", "/x/**"), client.getAllApiFlowLimitInfoMap().get("r1").get(0));
        assertEquals("GET /application/flow-limit/all-api-flow-limit-info-map ", taken());

        answer("{\"appInfo\":{\"a1\":{\"vip\":{\"serverPath\":\"http://h:1\",\"pathType\":1}}}}");
        assertEquals(new SpecialApplicationInfo("http://h:1", 1), client.getAllSpecialAppInfo().getAppInfo().get("a1").get("vip"));
        // All-app-info is fetched with POST, and the recorded body is empty.
        assertEquals("POST /application/special/all-app-info ", taken());
    }

    @Test
    @Order(3)
    void fallbacksAnswerWhenTheServerIsDown() throws Exception {
        // Once the shared server is down, every later call fails, which is why this test has to
        // run last.
        server.shutdown();
        // Each client method has its own fallback, and the root cause of what that fallback threw
        // shows which one ran.
        fallbackThrows(IllegalStateException.class, () -> client.verifyApiFlowLimit(new VerifyApiFlowLimitReq()));
        fallbackThrows(ServerFeignException.class, client::queryAllAppList);
        fallbackThrows(ConsenseException.class, client::getAllApiFlowLimitInfoMap);
        fallbackThrows(ServerFeignException.class, client::getAllSpecialAppInfo);
        // Among the calls here, the extras call is the only one whose fallback returns a value
        // instead of throwing, and that value's extras are null.
        assertNull(client.getApplicationExtrasByAppId("a1").getExtras());
    }

    static void fallbackThrows(Class<? extends Throwable> type, Executable call) {
        // Hystrix wraps a throwing fallback in HystrixRuntimeException. getFallbackException
        // returns what the fallback threw, and its root cause must be of the given type.
        assertThat(assertThrows(HystrixRuntimeException.class, call).getFallbackException()).hasRootCauseInstanceOf(type);
    }

    static void answer(String json) {
        // MockWebServer serves queued responses in order, one per request, so the queued answers
        // must match the calls one to one.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    static String taken() throws InterruptedException {
        RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
        // Returns method, path with query and UTF-8 body, separated by blanks. If no request
        // arrives within 10 seconds, takeRequest returns null and the next line fails the test.
        return r.getMethod() + " " + r.getPath() + " " + r.getBody().readUtf8();
    }
}
