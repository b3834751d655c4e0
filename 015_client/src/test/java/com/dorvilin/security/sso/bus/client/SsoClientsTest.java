package com.dorvilin.security.sso.bus.client;

import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.map.UniversalUser;
import com.dorvilin.security.sso.bus.client.vo.bus.*;
import com.dorvilin.security.sso.bus.client.vo.user.*;
import com.netflix.hystrix.exception.HystrixRuntimeException;
import com.sun.net.httpserver.HttpServer;
import feign.Request;
import feign.Response;
import feign.codec.ErrorDecoder;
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

/** SsoBusClient and SsoUserApi share one service id and start side by side in one context. */
@SpringBootTest(classes = SsoClientsTest.App.class, properties = {"feign.hystrix.enabled=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SsoClientsTest {

    static final String OK = "{\"message\":\"SUCCESS\",\"success\":true}";
    static final List<String> calls = new CopyOnWriteArrayList<>();
    static final Map<String, String> answers = new HashMap<>();
    static final HttpServer server = serve();

    static HttpServer serve() {
        answers.put("/sso-bus/token/login", "{\"token\":\"t1\",\"ssoUser\":{\"userId\":7,\"userType\":\"admin\"},\"message\":\"ok\"}");
        answers.put("/sso-bus/token/verify", "{\"pass\":true,\"ssoUser\":{\"userId\":7,\"userType\":\"admin\"},\"token\":\"t2\",\"bizCode\":40000}");
        answers.put("/sso-bus/token/logout", "{\"code\":200,\"message\":\"ok\"}");
        answers.put("/sso-bus/token/login-urls", "{\"urls\":[\"/login/**\"]}");
        for (String op : Arrays.asList("add", "edit", "update-password", "delete")) {
            answers.put("/sso-bus/user/" + op, OK);
        }
        answers.put("/sso-bus/user/list", "{\"universalUserPage\":{\"rows\":[{\"name\":\"n1\"}],\"total\":1,\"pageNum\":1,\"pageSize\":10},\"success\":true}");
        answers.put("/sso-bus/user/load-metadata", "{\"userMetadata\":{\"metadata\":[]},\"message\":\"SUCCESS\",\"success\":true}");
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
        r.add("server-sso-bus.ribbon.listOfServers", () -> "127.0.0.1:" + server.getAddress().getPort());
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @Autowired
    SsoBusClient bus;
    @Autowired
    SsoUserApi users;

    @Test
    @Order(1)
    void busCallsReachTheirPathsAndAnswersAreParsed() throws Exception {
        LoginRes login = bus.login(new LoginReq("admin", "acc", "86", "pw", null, "m1", "c1"));
        assertEquals("t1 7 ok", login.getToken() + " " + login.getSsoUser().getUserId() + " " + login.getMessage());
        VerifyRes verify = bus.verify(new VerifyReq("t1", "10.0.0.1", "GET", "/x"));
        assertEquals("true admin t2 40000", verify.isPass() + " " + verify.getSsoUser().getUserType() + " " + verify.getToken() + " " + verify.getBizCode());
        assertEquals(new LogoutRes(200, "ok"), bus.logout(new LogoutReq("t1")));
        assertEquals(Collections.singletonList("/login/**"), bus.getLoginUrls().getUrls());
        assertThat(calls).containsExactly("POST /sso-bus/token/login {\"userType\":\"admin\",\"account\":\"acc\",\"area\":\"86\",\"password\":\"pw\","
                        + "\"attachment\":null,\"msgId\":\"m1\",\"msgCode\":\"c1\"}",
                "POST /sso-bus/token/verify {\"token\":\"t1\",\"ip\":\"10.0.0.1\",\"method\":\"GET\",\"uri\":\"/x\"}",
                "POST /sso-bus/token/logout {\"token\":\"t1\"}", "GET /sso-bus/token/login-urls ");
    }

    @Test
    @Order(2)
    void userCallsReachTheirPathsAndAnswersAreParsed() {
        calls.clear();
        UniversalUser user = new UniversalUser();
        user.put("name", "n1");
        assertTrue(users.addSsoUser(new AddSsoUserReq("admin", user)).isSuccess());
        assertTrue(users.editSsoUser(new EditSsoUserReq("admin", user)).isSuccess());
        assertTrue(users.updateSsoUserPassword(new UpdateSsoUserPasswordReq("admin", 7L, "pw")).isSuccess());
        assertTrue(users.deleteSsoUser(new DeleteSsoUserReq("admin", Collections.singletonList(7L))).isSuccess());
        SsoUsersPageQuery query = new SsoUsersPageQuery();
        query.setUserType("admin");
        assertEquals("n1", users.listSsoUsers(query).getUniversalUserPage().getRows().get(0).get("name"));
        assertNotNull(users.loadUserMetadata("admin").getUserMetadata());
        assertThat(calls).containsExactly("POST /sso-bus/user/add {\"userType\":\"admin\",\"user\":{\"name\":\"n1\"}}",
                "POST /sso-bus/user/edit {\"userType\":\"admin\",\"user\":{\"name\":\"n1\"}}",
                "POST /sso-bus/user/update-password {\"userType\":\"admin\",\"userId\":7,\"password\":\"pw\"}",
                "POST /sso-bus/user/delete {\"userType\":\"admin\",\"userIds\":[7]}",
                "POST /sso-bus/user/list {\"page\":1,\"limit\":10,\"order\":null,\"userType\":\"admin\"}",
                "POST /sso-bus/user/load-metadata?userType=admin ");
    }

    @Test
    @Order(3)
    void errorDecoderKeepsTheServersMessageAndNeverThrows(@Autowired ErrorDecoder decoder) {
        assertThat(decoder).isInstanceOf(SsoFeignErrorDecoder.class);
        assertEquals("bad token", decoder.decode("k", error("{\"message\":\"bad token\"}")).getMessage());
        assertEquals("", decoder.decode("k", error("{\"code\":1}")).getMessage());
        assertThat(decoder.decode("k", error("<html>502 Bad Gateway</html>"))).isInstanceOf(RuntimeException.class);
    }

    static Response error(String body) {
        Request request = Request.create(Request.HttpMethod.POST, "/sso-bus/token/verify", Collections.emptyMap(), null, StandardCharsets.UTF_8, null);
        return Response.builder().status(500).request(request).headers(Collections.emptyMap()).body(body, StandardCharsets.UTF_8).build();
    }

    @Test
    @Order(4)
    void fallbacksAnswerWhenTheServerIsDown() {
        server.stop(0);
        assertEquals(new LoginRes(null, null, "system error."), bus.login(new LoginReq()));
        assertEquals(VerifyRes.fail(45000, "verify system error."), bus.verify(new VerifyReq()));
        assertEquals(new LogoutRes(RpcConstants.FAIL, "system error."), bus.logout(new LogoutReq()));
        Throwable t = assertThrows(HystrixRuntimeException.class, bus::getLoginUrls).getFallbackException();
        assertThat(t).hasRootCauseInstanceOf(ConsenseException.class);

        assertEquals(AddSsoUserRes.fail("Feign Error: addSsoUser, default fail."), users.addSsoUser(new AddSsoUserReq()));
        assertEquals(EditSsoUserRes.fail("Feign Error: editSsoUser, default fail."), users.editSsoUser(new EditSsoUserReq()));
        assertEquals(UpdateSsoUserPasswordRes.fail("Feign Error: updateSsoUserPassword, default fail."),
                users.updateSsoUserPassword(new UpdateSsoUserPasswordReq()));
        assertEquals(DeleteSsoUserRes.fail("Feign Error: deleteSsoUser"), users.deleteSsoUser(new DeleteSsoUserReq()));
        assertEquals(SsoUsersPageResponse.fail("Feign Error: listSsoUsers"), users.listSsoUsers(new SsoUsersPageQuery()));
        assertEquals(LoadUserMetadataRes.fail("Feign Error."), users.loadUserMetadata("admin"));
    }
}
