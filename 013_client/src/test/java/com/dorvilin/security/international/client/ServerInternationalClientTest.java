package com.dorvilin.security.international.client;

import com.dorvilin.security.component.consensus.exp.ConsenseException;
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

@SpringBootTest(classes = ServerInternationalClientTest.App.class, properties = {"feign.hystrix.enabled=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerInternationalClientTest {

    static final List<String> calls = new CopyOnWriteArrayList<>();
    static final Map<String, String> answers = new HashMap<>();
    static final HttpServer server = serve();

    static HttpServer serve() {
        answers.put("/international/system/language", "{\"languageMapMap\":{\"en\":{\"hello\":\"Hello\"}}}");
        answers.put("/international/system/language-backup", "{\"en-GB\":\"en\"}");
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
        r.add("server-international.ribbon.listOfServers", () -> "127.0.0.1:" + server.getAddress().getPort());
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
        assertEquals("Hello", client.getInternationalLanguage().getLanguageMapMap().get("en").get("hello"));
        assertEquals(Collections.singletonMap("en-GB", "en"), client.getLanguageWithbackup());
        assertThat(calls).containsExactly("POST /international/system/language ", "POST /international/system/language-backup ");
    }

    @Test
    @Order(2)
    void fallbacksAnswerWhenTheServerIsDown() {
        server.stop(0);
        Throwable t = assertThrows(HystrixRuntimeException.class, client::getInternationalLanguage).getFallbackException();
        assertThat(t).hasRootCauseInstanceOf(ConsenseException.class);
        assertNull(client.getLanguageWithbackup());
    }
}
