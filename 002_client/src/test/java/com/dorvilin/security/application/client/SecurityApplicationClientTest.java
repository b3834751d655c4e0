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
import com.sun.net.httpserver.HttpServer;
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
import org.springframework.util.StreamUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest(classes = SecurityApplicationClientTest.App.class, properties = {"feign.hystrix.enabled=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000", "spring.application.name=demo-app",
        "dorvilin.security.application.extra.enable-auto-flush=true", "dorvilin.security.application.extra.app-id=extra-app"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SecurityApplicationClientTest {

    static final List<String> calls = new CopyOnWriteArrayList<>();
    static final BlockingQueue<Map<String, String>> flushed = new LinkedBlockingQueue<>();
    static final Map<String, String> answers = new HashMap<>();
    static final HttpServer server = serve();

    static HttpServer serve() {
        answers.put("/application/app/allApp", "[{\"appId\":\"a1\",\"zuulPrefix\":\"/a1/**\",\"stripPrefix\":1,\"pathType\":0,\"serverPath\":\"svc-a1\"}]");
        answers.put("/application/flow-limit/all-api-flow-limit-info-map", "{\"r1\":[{\"httpMethod\":\"GET\",\"apiPattern\":\"/x/**\"}]}");
        answers.put("/application/special/all-app-info", "{\"appInfo\":{\"a1\":{\"vip\":{\"serverPath\":\"http://h:1\",\"pathType\":1}}}}");
        answers.put("/application-appid-extras", "{\"appId\":\"x\",\"extras\":{\"k\":\"v\"}}");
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
        r.add("server-application.ribbon.listOfServers", () -> "127.0.0.1:" + server.getAddress().getPort());
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
        @Bean
        ExtrasFlushLoop recordingLoop() {
            return flushed::add;
        }
    }

    @Autowired
    SecurityApplicationClient client;

    @Test
    @Order(1)
    void callsReachTheirPathsAndAnswersAreParsed() throws Exception {
        client.verifyApiFlowLimit(new VerifyApiFlowLimitReq("r1", "GET", "/x/1"));
        assertThat(calls).contains("POST /application/app/api-flow-limit-verifier {\"appId\":\"r1\",\"httpMethod\":\"GET\",\"requestUri\":\"/x/1\"}");

        ApplicationProperties app = client.queryAllAppList().get(0);
        assertEquals(Arrays.asList("a1", "/a1/**", 1, 0, "svc-a1"), Arrays.asList(app.getAppId(), app.getZuulPrefix(), app.getStripPrefix(), app.getPathType(), app.getServerPath()));

        ApiFlowLimitInfo limit = client.getAllApiFlowLimitInfoMap().get("r1").get(0);
        assertEquals("GET /x/**", limit.getHttpMethod() + " " + limit.getApiPattern());

        SpecialApplicationInfo special = client.getAllSpecialAppInfo().getAppInfo().get("a1").get("vip");
        assertEquals(new SpecialApplicationInfo("http://h:1", 1), special);
        assertThat(calls).contains("GET /application/app/allApp ", "GET /application/flow-limit/all-api-flow-limit-info-map ",
                "POST /application/special/all-app-info ");
    }

    @Test
    @Order(2)
    void extrasDaemonHandsTheFetchedExtrasToEveryLoop(@Autowired ConfigurableEnvironment env) throws Exception {
        // started by the configuration with enable-auto-flush on, for extra.app-id
        assertEquals(Collections.singletonMap("k", "v"), flushed.poll(20, TimeUnit.SECONDS));
        assertThat(calls).contains("GET /application-appid-extras?appId=extra-app ");

        // without app-id the daemon asks for spring.application.name; with auto flush off one pass ends run()
        new ExtrasFlushDaemon(new ExtraServiceConfig(), Collections.singletonList(flushed::add), client, env).run();
        assertThat(calls).contains("GET /application-appid-extras?appId=demo-app ");
        assertEquals(Collections.singletonMap("k", "v"), flushed.poll());
    }

    @Test
    @Order(3)
    void fallbacksAnswerWhenTheServerIsDown() {
        server.stop(0);
        fallbackThrows(IllegalStateException.class, () -> client.verifyApiFlowLimit(new VerifyApiFlowLimitReq()));
        fallbackThrows(ServerFeignException.class, client::queryAllAppList);
        fallbackThrows(ConsenseException.class, client::getAllApiFlowLimitInfoMap);
        fallbackThrows(ServerFeignException.class, client::getAllSpecialAppInfo);
        assertNull(client.getApplicationExtrasByAppId("a1").getExtras());
    }

    static void fallbackThrows(Class<? extends Throwable> type, Executable call) {
        assertThat(assertThrows(HystrixRuntimeException.class, call).getFallbackException()).hasRootCauseInstanceOf(type);
    }
}
