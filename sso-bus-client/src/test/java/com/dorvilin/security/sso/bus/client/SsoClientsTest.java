/*
 * Boots both Feign clients against one MockWebServer. For each call it checks the method, path and
 * JSON body sent and how the canned answer is parsed; it then checks that the error decoder keeps
 * the server's message, and finally, with the server shut down, what each Hystrix fallback
 * returns. The Hystrix timeout of 20 s exceeds the 10 s Ribbon read timeout, so a slow server
 * surfaces as a read error rather than a Hystrix timeout. Tests share the static server and run in
 * a fixed @Order, because the last one shuts it down. Each answer() queues one response for the
 * next client call, and taken() then reads the request that call made.
 */
package com.dorvilin.security.sso.bus.client;

import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.map.UniversalUser;
import com.dorvilin.security.sso.bus.client.vo.bus.*;
import com.dorvilin.security.sso.bus.client.vo.user.*;
import com.netflix.hystrix.exception.HystrixRuntimeException;
import feign.Request;
import feign.Response;
import feign.codec.ErrorDecoder;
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

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.TimeUnit;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.*;

/** SsoBusClient and SsoUserApi share one service id and start side by side in one context. */
@SpringBootTest(classes = SsoClientsTest.App.class, properties = {"feign.hystrix.enabled=true",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000", "ribbon.ReadTimeout=10000"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SsoClientsTest {

    // Success body reused for the user calls whose result is only checked through isSuccess.
    static final String OK = "{\"message\":\"SUCCESS\",\"success\":true}";
    // One server for the whole class; its address is read by props while the context is being
    // built.
    static final MockWebServer server = new MockWebServer();

    @DynamicPropertySource
    static void props(DynamicPropertyRegistry r) {
        // Points the server-sso-bus Ribbon client at the mock server, so both clients, which use
        // that service id, reach it.
        r.add("server-sso-bus.ribbon.listOfServers", () -> server.getHostName() + ":" + server.getPort());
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
        answer("{\"token\":\"t1\",\"ssoUser\":{\"userId\":7,\"userType\":\"admin\"},\"message\":\"ok\"}");
        // The null attachment is sent as "attachment":null rather than left out, as the expected
        // body shows.
        LoginRes login = bus.login(new LoginReq("admin", "acc", "86", "pw", null, "m1", "c1"));
        assertEquals("t1 7 ok", login.getToken() + " " + login.getSsoUser().getUserId() + " " + login.getMessage());
        assertEquals("POST /sso-bus/token/login {\"userType\":\"admin\",\"account\":\"acc\",\"area\":\"86\",\"password\":\"pw\","
                + "\"attachment\":null,\"msgId\":\"m1\",\"msgCode\":\"c1\"}", taken());

        // Verify answer carrying a refreshed token and a business code, each mapped onto
        // VerifyRes.
        answer("{\"pass\":true,\"ssoUser\":{\"userId\":7,\"userType\":\"admin\"},\"token\":\"t2\",\"bizCode\":40000}");
        VerifyRes verify = bus.verify(new VerifyReq("t1", "10.0.0.1", "GET", "/x"));
        assertEquals("true admin t2 40000", verify.isPass() + " " + verify.getSsoUser().getUserType() + " " + verify.getToken() + " " + verify.getBizCode());
        assertEquals("POST /sso-bus/token/verify {\"token\":\"t1\",\"ip\":\"10.0.0.1\",\"method\":\"GET\",\"uri\":\"/x\"}", taken());

        answer("{\"code\":200,\"message\":\"ok\"}");
        assertEquals(new LogoutRes(200, "ok"), bus.logout(new LogoutReq("t1")));
        assertEquals("POST /sso-bus/token/logout {\"token\":\"t1\"}", taken());

        answer("{\"urls\":[\"/login/**\"]}");
        assertEquals(Collections.singletonList("/login/**"), bus.getLoginUrls().getUrls());
        // A GET has no body, so the recorded text ends with the trailing space after the path.
        assertEquals("GET /sso-bus/token/login-urls ", taken());
    }

    @Test
    @Order(2)
    void userCallsReachTheirPathsAndAnswersAreParsed() throws Exception {
        UniversalUser user = new UniversalUser();
        user.put("name", "n1");
        answer(OK);
        assertTrue(users.addSsoUser(new AddSsoUserReq("admin", user)).isSuccess());
        assertEquals("POST /sso-bus/user/add {\"userType\":\"admin\",\"user\":{\"name\":\"n1\"}}", taken());
        answer(OK);
        assertTrue(users.editSsoUser(new EditSsoUserReq("admin", user)).isSuccess());
        assertEquals("POST /sso-bus/user/edit {\"userType\":\"admin\",\"user\":{\"name\":\"n1\"}}", taken());
        answer(OK);
        assertTrue(users.updateSsoUserPassword(new UpdateSsoUserPasswordReq("admin", 7L, "pw")).isSuccess());
        assertEquals("POST /sso-bus/user/update-password {\"userType\":\"admin\",\"userId\":7,\"password\":\"pw\"}", taken());
        answer(OK);
        assertTrue(users.deleteSsoUser(new DeleteSsoUserReq("admin", Collections.singletonList(7L))).isSuccess());
        assertEquals("POST /sso-bus/user/delete {\"userType\":\"admin\",\"userIds\":[7]}", taken());

        // The page wraps rows of user maps together with total, pageNum and pageSize.
        answer("{\"universalUserPage\":{\"rows\":[{\"name\":\"n1\"}],\"total\":1,\"pageNum\":1,\"pageSize\":10},\"success\":true}");
        SsoUsersPageQuery query = new SsoUsersPageQuery();
        query.setUserType("admin");
        assertEquals("n1", users.listSsoUsers(query).getUniversalUserPage().getRows().get(0).get("name"));
        // page 1, limit 10 and order null are the paging defaults inherited from WebPageQuery, and
        // they are serialized before userType.
        assertEquals("POST /sso-bus/user/list {\"page\":1,\"limit\":10,\"order\":null,\"userType\":\"admin\"}", taken());

        answer("{\"userMetadata\":{\"metadata\":[]},\"message\":\"SUCCESS\",\"success\":true}");
        assertNotNull(users.loadUserMetadata("admin").getUserMetadata());
        // userType travels as a query parameter on a POST with an empty body.
        assertEquals("POST /sso-bus/user/load-metadata?userType=admin ", taken());
    }

    @Test
    @Order(3)
    void errorDecoderKeepsTheServersMessageAndNeverThrows(@Autowired ErrorDecoder decoder) {
        // The ErrorDecoder bean in the context is SsoFeignErrorDecoder. It returns an exception
        // whose message is the body's message field, an empty string when that field is absent,
        // and still returns a RuntimeException for a non-JSON body instead of throwing.
        assertThat(decoder).isInstanceOf(SsoFeignErrorDecoder.class);
        assertEquals("bad token", decoder.decode("k", error("{\"message\":\"bad token\"}")).getMessage());
        assertEquals("", decoder.decode("k", error("{\"code\":1}")).getMessage());
        assertThat(decoder.decode("k", error("<html>502 Bad Gateway</html>"))).isInstanceOf(RuntimeException.class);
    }

    static Response error(String body) {
        // Builds a 500 response for a POST to the verify path with the given UTF-8 body, which is
        // just enough for decode.
        Request request = Request.create(Request.HttpMethod.POST, "/sso-bus/token/verify", Collections.emptyMap(), null, StandardCharsets.UTF_8, null);
        return Response.builder().status(500).request(request).headers(Collections.emptyMap()).body(body, StandardCharsets.UTF_8).build();
    }

    @Test
    @Order(4)
    void fallbacksAnswerWhenTheServerIsDown() throws Exception {
        // Once the server is down, every call fails and its Hystrix fallback answers. login,
        // verify and logout fall back to fixed failure objects.
        server.shutdown();
        assertEquals(new LoginRes(null, null, "system error."), bus.login(new LoginReq()));
        assertEquals(VerifyRes.fail(45000, "verify system error."), bus.verify(new VerifyReq()));
        assertEquals(new LogoutRes(RpcConstants.FAIL, "system error."), bus.logout(new LogoutReq()));
        // The getLoginUrls fallback itself throws, so Hystrix raises HystrixRuntimeException; its
        // fallback exception has a ConsenseException as root cause.
        Throwable t = assertThrows(HystrixRuntimeException.class, bus::getLoginUrls).getFallbackException();
        assertThat(t).hasRootCauseInstanceOf(ConsenseException.class);

        // The user API fallbacks return fail(...) results naming the method. The delete and list
        // messages lack the "default fail." suffix, and the metadata message names no method.
        assertEquals(AddSsoUserRes.fail("Feign Error: addSsoUser, default fail."), users.addSsoUser(new AddSsoUserReq()));
        assertEquals(EditSsoUserRes.fail("Feign Error: editSsoUser, default fail."), users.editSsoUser(new EditSsoUserReq()));
        assertEquals(UpdateSsoUserPasswordRes.fail("Feign Error: updateSsoUserPassword, default fail."),
                users.updateSsoUserPassword(new UpdateSsoUserPasswordReq()));
        assertEquals(DeleteSsoUserRes.fail("Feign Error: deleteSsoUser"), users.deleteSsoUser(new DeleteSsoUserReq()));
        assertEquals(SsoUsersPageResponse.fail("Feign Error: listSsoUsers"), users.listSsoUsers(new SsoUsersPageQuery()));
        assertEquals(LoadUserMetadataRes.fail("Feign Error."), users.loadUserMetadata("admin"));
    }

    static void answer(String json) {
        // MockWebServer serves queued responses in order, one per request.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    static String taken() throws InterruptedException {
        // Waits up to 10 seconds. On timeout takeRequest returns null and the next line fails with
        // a NullPointerException.
        RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
        // Formats as "METHOD path body"; the path keeps any query string.
        return r.getMethod() + " " + r.getPath() + " " + r.getBody().readUtf8();
    }
}
