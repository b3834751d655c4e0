/*
 * Spring Boot test that starts the message component on a random port with receive key k1, then
 * checks receiving over HTTP and broadcasting through HttpMessageBroadcaster. Two receiver beans,
 * echo and grow, are registered by name, and a receive request picks one through Message.key. The
 * broadcast tests point the broadcaster at this same server, at a local server that answers
 * without a body, and at a port with no listener.
 */
package com.dorvilin.security.component.message;

import com.dorvilin.security.component.message.ao.BroadcastResult;
import com.dorvilin.security.component.message.ao.Message;
import com.dorvilin.security.component.message.ao.ReceiveMessageResult;
import com.dorvilin.security.component.message.ao.ServerInfo;
import com.dorvilin.security.component.message.broadcast.HttpMessageBroadcaster;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(classes = MessageBusTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "dorvilin.security.component.message.auth.receive-key=k1")
class MessageBusTest {

    @Configuration
    @EnableAutoConfiguration
    static class App {
        /** 回显内容，内容为 bad 时失败 */
        @Bean("echo")
        MessageReceiver echo() {
            // Content "bad" yields fail("bad"); any other content succeeds and returns the content
            // itself as the message, so the caller can see what arrived.
            return m -> "bad".equals(m.getContent()) ? ReceiveMessageResult.fail("bad") : new ReceiveMessageResult(true, m.getContent());
        }

        /** 接收时向广播器再添加一个目标（内容为本机端口），如同另一请求在广播途中添加 */
        @Bean("grow")
        MessageReceiver grow(HttpMessageBroadcaster broadcaster) {
            // The content must be a decimal port number, otherwise Integer.valueOf throws
            // NumberFormatException; each call adds one more target to the shared broadcaster.
            return m -> {
                broadcaster.addServerInfo(new ServerInfo("127.0.0.1", Integer.valueOf(m.getContent()), null, true));
                return ReceiveMessageResult.ok();
            };
        }
    }

    @LocalServerPort
    int port;
    @Autowired
    TestRestTemplate rest;
    @Autowired
    HttpMessageBroadcaster broadcaster;

    static Message message(String key, String content, String sendKey) {
        Message m = new Message();
        m.setKey(key);
        m.setContent(content);
        m.setSendKey(sendKey);
        return m;
    }

    @Test
    void receiveDispatchesToNamedReceiverAndChecksKey() {
        ReceiveMessageResult ok = rest.postForObject("/message/bus/receive", message("echo", "hi", "k1"), ReceiveMessageResult.class);
        assertTrue(ok.isSuccess());
        assertEquals("hi", ok.getMessage());
        ReceiveMessageResult refused = rest.postForObject("/message/bus/receive", message("echo", "hi", "k2"), ReceiveMessageResult.class);
        assertFalse(refused.isSuccess());
        assertEquals("authentication fail", refused.getMessage());
        // An unknown receiver name is expected to give success false even with the correct key.
        assertFalse(rest.postForObject("/message/bus/receive", message("none", "hi", "k1"), ReceiveMessageResult.class).isSuccess());
    }

    @Test
    void authKeepsTheReceiveKey() {
        // Posting to /auth with no body is expected to return an empty JSON object.
        assertEquals("{}", rest.postForObject("/auth", null, String.class));
    }

    @Test
    void targetAddedDuringBroadcastDoesNotBreakIt() {
        // This server's port is listed twice, once with null and once with an empty string as
        // third argument; each delivery to grow adds another target while the broadcast is
        // running, and the test expects it to end with every result successful.
        broadcaster.resetServerInfo(new HashSet<>(Arrays.asList(
                new ServerInfo("127.0.0.1", port, null, false), new ServerInfo("127.0.0.1", port, "", false))));
        assertTrue(broadcaster.broadcast(message("grow", String.valueOf(port), null)).isAllSuccess());
    }

    @Test
    void broadcastReportsSuccessesAndErrors() throws Exception {
        // Port 0 lets the system pick a free port; the handler answers 200 with length -1, which
        // in HttpServer means no response body.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        int closed;
        // Binding and then closing a ServerSocket yields a port that very likely has no listener
        // afterwards, so connections to it fail.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        try {
            ServerInfo self = new ServerInfo("127.0.0.1", port, null, false);
            ServerInfo silent = new ServerInfo("127.0.0.1", empty.getAddress().getPort(), null, false);
            ServerInfo gone = new ServerInfo("127.0.0.1", closed, null, false);
            // 未带 sendKey 时使用本机 receive-key
            BroadcastResult result = broadcaster.broadcast(message("echo", "x", null), new HashSet<>(Arrays.asList(self, silent, gone)));
            // Expected outcome: self echoes "x", while the bodiless server and the closed port
            // both land in the errors map.
            assertFalse(result.isAllSuccess());
            assertEquals("x", result.getSuccesses().get(self).getMessage());
            Map<ServerInfo, ReceiveMessageResult> errors = result.getErrors();
            assertEquals(2, errors.size());
            // An empty reply is reported with the fixed text "接收方响应为空"; for the refused connection
            // only success false is checked.
            assertEquals("接收方响应为空", errors.get(silent).getMessage());
            assertFalse(errors.get(gone).isSuccess());
        } finally {
            // Stopped in finally so the helper server never outlives the test, even when an
            // assertion fails.
            empty.stop(0);
        }
    }
}
