/*
 * Starts a Spring Boot context with Feign Hystrix enabled and points the server-international
 * Ribbon client at a shared MockWebServer. The first test queues JSON answers and checks both the
 * path each call reaches and the parsed result. The second test shuts the server down and checks
 * each method's fallback. The Order annotations make the live-server test run before the shutdown,
 * because the shutdown affects both tests.
 */
package com.dorvilin.security.international.client;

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

@SpringBootTest(classes = ServerInternationalClientTest.App.class, properties = {"feign.hystrix.enabled=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000", "ribbon.ReadTimeout=10000"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerInternationalClientTest {

    static final MockWebServer server = new MockWebServer();

    @DynamicPropertySource
    static void props(DynamicPropertyRegistry r) {
        // Ribbon's static server list is set to the mock server's host and port, so every client
        // call lands there.
        r.add("server-international.ribbon.listOfServers", () -> server.getHostName() + ":" + server.getPort());
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @Autowired
    ServerInternationalClient client;

    @Test
    @Order(1)
    void callsReachTheirPathsAndAnswersAreParsed() throws Exception {
        answer("{\"languageMapMap\":{\"en\":{\"hello\":\"Hello\"}}}");
        assertEquals("Hello", client.getInternationalLanguage().getLanguageMapMap().get("en").get("hello"));
        // The recorded body is included too; an empty body leaves only the trailing space after
        // the path.
        assertEquals("POST /international/system/language ", taken());
        answer("{\"en-GB\":\"en\"}");
        assertEquals(Collections.singletonMap("en-GB", "en"), client.getLanguageWithbackup());
        assertEquals("POST /international/system/language-backup ", taken());
    }

    @Test
    @Order(2)
    void fallbacksAnswerWhenTheServerIsDown() throws Exception {
        server.shutdown();
        // With the server down, this method's fallback itself fails: Hystrix throws, and the
        // fallback exception has a ConsenseException root cause.
        Throwable t = assertThrows(HystrixRuntimeException.class, client::getInternationalLanguage).getFallbackException();
        assertThat(t).hasRootCauseInstanceOf(ConsenseException.class);
        // This method's fallback returns null instead of throwing.
        assertNull(client.getLanguageWithbackup());
    }

    static void answer(String json) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    static String taken() throws InterruptedException {
        // Waits up to 10 seconds, then joins method, path and body with spaces, for example "POST
        // /international/system/language ".
        RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
        return r.getMethod() + " " + r.getPath() + " " + r.getBody().readUtf8();
    }
}
