package com.dorvilin.security.component.cache;

import com.dorvilin.security.component.cache.ao.FlushCacheRes;
import com.dorvilin.security.component.cache.base.CacheFlushLogic;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(classes = FlushCacheTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.application.name=demo-app", "server.servlet.context-path=/ctx"})
class FlushCacheTest {

    // Counts flush() calls across requests. Each time the live instance flushes the demo component
    // it goes up by one.
    static final AtomicInteger FLUSHED = new AtomicInteger();
    /** Consul 当前列出的实例端口 */
    static volatile int[] listed = {};
    // Started during class initialization, so the property source can read its port.
    static final HttpServer CONSUL = consul();

    /** Consul 的 health 接口替身：列出 demo-app 的实例 */
    static HttpServer consul() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Answers only for the service demo-app, which matches spring.application.name.
            server.createContext("/v1/health/service/demo-app", ex -> {
                StringBuilder body = new StringBuilder("[");
                // One service entry per listed port, each tagged contextPath=/ctx like the app
                // itself. For listed {8080, 9000} the body holds two entries. body.length() > 1
                // means an entry already follows "[", so a comma goes first.
                for (int p : listed) {
                    body.append(body.length() > 1 ? "," : "").append("{\"Node\":{\"Node\":\"n\",\"Address\":\"127.0.0.1\"},")
                            .append("\"Service\":{\"ID\":\"demo-").append(p).append("\",\"Service\":\"demo-app\",\"Address\":\"127.0.0.1\",")
                            .append("\"Port\":").append(p).append(",\"Tags\":[\"contextPath=/ctx\"]},\"Checks\":[]}");
                }
                byte[] bytes = body.append(']').toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.getResponseHeaders().add("X-Consul-Index", "1");
                // The length is the UTF-8 byte count, not the character count.
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
            });
            server.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void consulAddress(DynamicPropertyRegistry registry) {
        registry.add("spring.cloud.consul.host", () -> "127.0.0.1");
        registry.add("spring.cloud.consul.port", () -> CONSUL.getAddress().getPort());
    }

    @AfterAll
    static void stop() {
        CONSUL.stop(0);
    }

    @Configuration
    @EnableAutoConfiguration
    static class App {
        /**
         * As the flush counts show, this bean answers at /demo/flush-cache.
         */
        @Bean("component.cache.demo")
        CacheFlushLogic demo() {
            return new CacheFlushLogic() {
                @Override
                public void flush() {
                    FLUSHED.incrementAndGet();
                }

                // Left empty. The test only counts flush().
                @Override
                public void _flush(LocalCache cache) {
                }
            };
        }
    }

    @LocalServerPort
    int port;
    @Autowired
    TestRestTemplate rest;

    @Test
    void flushBroadcastsToListedInstances() {
        int stale = CONSUL.getAddress().getPort();
        listed = new int[]{port, stale};
        FlushCacheRes res = rest.getForObject("/demo/flush-cache", FlushCacheRes.class);
        assertFalse(res.isSuccess());
        // The message starts with the failing target's address. The live instance still flushed
        // once, so the counter reads 1.
        assertTrue(res.getMessage().startsWith("[127.0.0.1:" + stale + "]"), res.getMessage());
        assertEquals(1, FLUSHED.get());

        // 已下线的实例不再是广播目标
        listed = new int[]{port};
        assertTrue(rest.getForObject("/demo/flush-cache", FlushCacheRes.class).isSuccess());
        assertEquals(2, FLUSHED.get());

        // No bean answers for nope, so the call fails without flushing. The message carries the
        // only listed instance's prefix.
        res = rest.getForObject("/nope/flush-cache", FlushCacheRes.class);
        assertFalse(res.isSuccess());
        assertEquals("[127.0.0.1:" + port + "]该组件不存在或不存在缓存刷新器", res.getMessage());
    }
}
