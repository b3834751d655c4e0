/*
 * Starts the node application on a MariaDB test database, with a JDK HttpServer on a loopback port
 * standing in for the security bus and the sso bus. The server is built once, during class
 * initialization. It logs each request it receives in calls and answers it from answers by path.
 * The dynamic property source points both buses' Ribbon server lists at that server. Before every
 * test the listed tables are truncated, the schema script is run again, and the stubs and the call
 * log are cleared, so each subclass seeds its own rows and stubs. Subclasses drive the app through
 * TestRestTemplate with the JSON helpers and read the tables back with JdbcTemplate.
 */
package com.dorvilin.security.node.app;

import com.dorvilin.security.framework.node.ListSubScopeInfoReq;
import com.dorvilin.security.framework.node.ListSubScopeInfoRes;
import com.dorvilin.security.framework.node.ListSubScopeInfoWithParentRes;
import com.dorvilin.security.node.compont.scope.ScopeTypeChildEventService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.StreamUtils;

import javax.sql.DataSource;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The node app on MariaDB (database security_node_test, made by scripts/mariadb.sh), with an
 * in-test HTTP server answering the security-bus and sso-bus calls. Every test starts from the
 * bare schema.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:mariadb://localhost:3306/security_node_test",
        "spring.cloud.consul.enabled=false",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000"})
abstract class NodeAppTest {

    static final ObjectMapper JSON = new ObjectMapper();
    /** path (without query) → answer; calls hold "path?query body" */
    static final Map<String, String> answers = new ConcurrentHashMap<>();
    // Entries are kept in arrival order, and tests read them by index.
    static final List<String> calls = new CopyOnWriteArrayList<>();
    // Initialized after answers and calls, so the handler's fields exist before any request can
    // arrive; every subclass context shares this one server.
    static final HttpServer server = serve();

    static HttpServer serve() {
        try {
            // Port 0 lets the system pick a free port, which servers() reads back; backlog 0 means
            // the system default.
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", ex -> {
                String body = StreamUtils.copyToString(ex.getRequestBody(), StandardCharsets.UTF_8);
                // The full URI, query included, is logged with the body after a space, so tests
                // can search the text for JSON fragments.
                calls.add(ex.getRequestURI() + " " + body);
                // The lookup uses the path alone, so a stub matches any query string; an unstubbed
                // path gets an empty body.
                byte[] out = answers.getOrDefault(ex.getRequestURI().getPath(), "").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "application/json");
                // HttpServer takes a length of 0 to mean chunked, so an empty answer passes -1 for
                // no body; the zero-byte write then does nothing.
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
    static void servers(DynamicPropertyRegistry r) {
        // Built from the bound port, which exists once class initialization has run serve().
        String address = "127.0.0.1:" + server.getAddress().getPort();
        r.add("server-security-bus.ribbon.listOfServers", () -> address);
        r.add("server-sso-bus.ribbon.listOfServers", () -> address);
    }

    /** The host's child-scope lookup for scope type "2": one child per parent sign; parent sign "bad" fails. */
    @TestConfiguration
    static class Host {
        @Bean
        ScopeTypeChildEventService deviceScopes() {
            // Each parent yields a child with id and sign prefixed by "c"; for example, parent
            // 11/s11 gives child c11/cs11.
            return new ScopeTypeChildEventService() {
                @Override
                public String getScopeType() {
                    return "2";
                }

                @Override
                public ListSubScopeInfoRes listSubScope(com.dorvilin.security.component.consensus.message.SsoUserInfo user, ListSubScopeInfoReq req) {
                    ListSubScopeInfoRes res = new ListSubScopeInfoRes();
                    res.setParentScope(req.getParentScope());
                    res.setChildScope(req.getChildScope());
                    res.setChildScopeInfo(new java.util.ArrayList<>());
                    req.getParentScopeInfo().forEach(p -> {
                        if ("bad".equals(p.getScopeSign())) {
                            // The throw leaves forEach at once, so the whole call returns no
                            // result, not just the bad parent; PermissionJobsTest expects scope
                            // type "2" to come back empty then.
                            throw new IllegalStateException("no such store");
                        }
                        ListSubScopeInfoWithParentRes child = new ListSubScopeInfoWithParentRes();
                        child.setParentScopeSign(p.getScopeSign());
                        child.setScopeId("c" + p.getScopeId());
                        child.setScopeSign("c" + p.getScopeSign());
                        res.getChildScopeInfo().add(child);
                    });
                    return res;
                }
            };
        }
    }

    @Autowired
    TestRestTemplate rest;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    DataSource dataSource;

    @BeforeEach
    void bareSchema() throws Exception {
        for (String t : new String[]{"s_resource", "s_resource_api", "s_role", "s_role_resource", "s_role_resource_column",
                "s_role_user", "s_sub_user", "s_sub_param", "s_user_push"}) {
            // Truncation comes before the script; the tests expect a SUPER_ADMIN role to be
            // present in s_role afterwards.
            jdbc.execute("TRUNCATE TABLE " + t);
        }
        try (Connection c = dataSource.getConnection()) {
            ScriptUtils.executeSqlScript(c, new ClassPathResource("sql/security-node-schema.sql"));
        }
        // Keeps stubs from leaking between tests, and makes index 0 of calls the first outgoing
        // call of the current test.
        answers.clear();
        calls.clear();
    }

    JsonNode call(HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Relative paths go to the app's random port; TestRestTemplate does not throw on error
        // statuses, so an error body is parsed like any other.
        String text = rest.exchange(path, method, new HttpEntity<>(body, headers), String.class).getBody();
        try {
            // An empty body yields null; text that is not JSON becomes the exception message, so a
            // failure shows what came back.
            return text == null ? null : JSON.readTree(text);
        } catch (IOException e) {
            throw new IllegalStateException(text, e);
        }
    }

    JsonNode post(String path, Object body) {
        return call(HttpMethod.POST, path, body);
    }

    /** JSON body from a map literal: json("name", "x", "superId", 0) */
    static Map<String, Object> json(Object... kv) {
        // kv alternates key and value, and LinkedHashMap keeps the argument order; json("id", 3,
        // "num", 1) gives {"id":3,"num":1}. An odd count fails on kv[i + 1].
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static List<Object> list(Object... items) {
        // Fixed-size list; list() builds JSON arrays, while ints() builds the List<Integer> that
        // request setters take.
        return java.util.Arrays.asList(items);
    }

    static List<Integer> ints(Integer... items) {
        return java.util.Arrays.asList(items);
    }

    int count(String sql, Object... args) {
        // Also used to read one integer column, such as an id or res_type, so the query must give
        // exactly one row; a NULL value fails on unboxing.
        return jdbc.queryForObject(sql, Integer.class, args);
    }
}
