package com.dorvilin.security.component.sauth;

import com.dorvilin.security.component.consensus.config.SecurityConfig;
import com.dorvilin.security.component.sauth.storage.NetTokenStorage;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.RequestPostProcessor;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest(classes = SAuthTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "dorvilin.security.sauth.ignore-urls=/open/*")
@AutoConfigureMockMvc
class SAuthTest {

    @Configuration
    @EnableAutoConfiguration
    @Import(Biz.class)
    static class App {
    }

    /**
     * Echoes the raw body, so a test can see whether anything before the controller consumed the
     * request stream.
     */
    @RestController
    static class Biz {
        @PostMapping("/biz/echo")
        String echo(@RequestBody String body) {
            return body;
        }

        @GetMapping("/open/ping")
        String ping() {
            return "pong";
        }
    }

    /**
     * Sets a remote address outside the loopback, private and link-local ranges, so the request no
     * longer looks local.
     */
    static final RequestPostProcessor EXTERNAL = r -> {
        r.setRemoteAddr("203.0.113.9");
        return r;
    };

    @Autowired
    MockMvc mvc;
    @Autowired
    TokenStorage tokenStorage;
    @LocalServerPort
    int port;

    @Test
    void sauthApiDrivesTheStorageFromInside() throws Exception {
        // Sent from the default local address with no token, these calls add, query, remove and
        // clear tokens in the same TokenStorage bean the test reads directly.
        mvc.perform(get("/sauth/add/t1")).andExpect(content().string("true"));
        mvc.perform(get("/sauth/exist/t1")).andExpect(content().string("true"));
        mvc.perform(get("/sauth/remove/t1")).andExpect(status().isOk());
        mvc.perform(get("/sauth/exist/t1")).andExpect(content().string("false"));
        tokenStorage.add("t2");
        mvc.perform(get("/sauth/clear")).andExpect(status().isOk());
        assertFalse(tokenStorage.exist("t2"));
    }

    @Test
    void interceptorChecksTokens() throws Exception {
        // From outside, /sauth is refused with 401 and a JSON error whose return_msg.code names
        // the token check.
        mvc.perform(get("/sauth/exist/t1").with(EXTERNAL))
                .andExpect(status().is(401))
                .andExpect(content().contentTypeCompatibleWith("application/json"))
                .andExpect(jsonPath("$.return_code").value("FAIL"))
                .andExpect(jsonPath("$.return_msg.code").value("JSL-sauth-token_exist"));
        mvc.perform(get("/open/ping").with(EXTERNAL)).andExpect(content().string("pong"));
        // A locally sent request carrying an unknown token in the query string is expected to get
        // 402.
        mvc.perform(post("/biz/echo?token=bad").content("{}")).andExpect(status().is(402));
        tokenStorage.add("good");
        // 拦截器不取走请求体
        mvc.perform(post("/biz/echo").header("Authorization", "good").content("{\"a\":1}"))
                .andExpect(status().isOk()).andExpect(content().string("{\"a\":1}"));
    }

    @Test
    void netStorageAsksTheRemoteInstance() throws Exception {
        // Points NetTokenStorage at this test's own server, so add travels over HTTP and shows up
        // in the local TokenStorage.
        NetTokenStorage net = new NetTokenStorage(new SecurityConfig(), new RestTemplate(), null, "127.0.0.1:" + port);
        net.add("n1");
        assertTrue(tokenStorage.exist("n1"));
        assertTrue(net.exist("n1"));
        assertFalse(net.exist("n2"));
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // With nothing listening on the port, exist is expected to return false instead of
        // throwing.
        assertFalse(new NetTokenStorage(new SecurityConfig(), new RestTemplate(), null, "127.0.0.1:" + closed).exist("n1"));
    }
}
