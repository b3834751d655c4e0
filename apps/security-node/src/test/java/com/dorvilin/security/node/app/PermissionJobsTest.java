/*
 * Checks how the node answers the security bus's permission questions against a fixed set of roles
 * and resources. JUnit runs the superclass's @BeforeEach first, so data() inserts its rows into
 * tables that have just been reset. Most checks go over HTTP and read the JSON answer. Where a
 * refusal must be inspected, PermService is called directly, so assertThrows receives the
 * SecurityNodeException and its code.
 */
package com.dorvilin.security.node.app;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.consensus.model.LoadPermissionReq;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.exp.SecurityNodeInternational;
import com.dorvilin.security.node.service.PermService;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Permission answer, UI components and role acquiring, as the security bus asks the node. App
 * app1: resources 1 (directory) with 2 (POST /user/list), 3 (GET /order/*), 4 (ANY /misc/ping).
 * Role 2 has 1-4 (expressions on 2 and 3), role 3 has 2; each role limits one column of 2.
 * User 100 has roles 2 and 3; admin 1 has the admin role; main account 300 has role 3 and its
 * sub-account 5001 (type SAGM) has role 2 with a store scope.
 */
class PermissionJobsTest extends NodeAppTest {

    @Autowired
    PermService permService;

    @BeforeEach
    void data() {
        // Resource 2 lists scope types "1" and "2" under tag user-list; these become the keys
        // inside resourceScopes.
        jdbc.update("INSERT INTO s_resource (id, app_id, name, js_name, res_type, super_id, num, tag, scopes) VALUES "
                + "(1,'app1','系统','sys',0,0,1,'sys',NULL),(2,'app1','用户','user',1,1,1,'user-list','[\"1\",\"2\"]'),"
                + "(3,'app1','订单','order',1,1,2,'orders',NULL),(4,'app1','探测','ping',1,1,3,'ping',NULL)");
        jdbc.update("INSERT INTO s_resource_api (resource_id, method, url, international, response_type) VALUES "
                + "(2,'POST','/user/list',1,1),(3,'GET','/order/*',0,1),(4,'ANY','/misc/ping',0,2)");
        // Role 2's scope "1" and sub scope "2" match resource 2's scopes, and "2" is the type the
        // Host bean answers.
        jdbc.update("INSERT INTO s_role (id, app_id, name, scope, sub_scopes) VALUES (2,'app1','店员','1','[\"2\"]'),(3,'app1','会计',NULL,NULL)");
        jdbc.update("INSERT INTO s_role_resource (role_id, resource_id, expression) VALUES "
                + "(2,1,NULL),(2,2,'own'),(2,3,'shop'),(2,4,NULL),(3,2,'fin')");
        jdbc.update("INSERT INTO s_role_resource_column (role_id, resource_id, dbcolumn, description, ordernum) VALUES "
                + "(2,2,'user_name','用户名',1),(3,2,'phone_no','电话',2)");
        // Role 1 is not inserted here; the admin test expects user 1 to come back with
        // SUPER_ADMIN. The scope_info of sub-account 5001 gives scope 11/s11.
        jdbc.update("INSERT INTO s_role_user (role_id, user_id, user_type, scope_info) VALUES (2,100,'GM',NULL),(3,100,'GM',NULL),"
                + "(1,1,'GM',NULL),(3,300,'GM',NULL),(2,5001,'SAGM','[{\"scopeId\":\"11\",\"scopeSign\":\"s11\"}]')");
        // Links main account 300 to sub-account 5001 with state 1; the sub-account test later sets
        // state 0 to get a refusal.
        jdbc.update("INSERT INTO s_sub_user (uid, user_sign, sub_sign, user_name, domain, state) VALUES (3,300,5001,'a','shop',1)");
    }

    static java.util.Map<String, Object> user(long id, String type) {
        return json("userId", id, "userType", type);
    }

    JsonNode permission(java.util.Map<String, Object> user, String method, String url) {
        // listScope true asks for resourceScopes in the answer.
        return post("/load-permission", json("appId", "app1", "ssoUser", user, "method", method, "url", url, "listScope", true));
    }

    @Test
    void nodeInfoNamesTheConfiguredNode() {
        JsonNode info = call(HttpMethod.GET, "/node-info", null);
        assertEquals("node-1", info.get("nodeId").asText());
        assertEquals("权限节点", info.get("title").asText());
    }

    @Test
    void permissionByUrlJoinsExpressionsRolesAndColumnsOfAllRoles() {
        JsonNode res = permission(user(100, "GM"), "POST", "/user/list");
        assertTrue(res.get("pass").asBoolean());
        // Role 2 grants 'own' and role 3 grants 'fin' on resource 2, and they are joined in role
        // order; columns come back camelCased, so user_name becomes userName.
        assertEquals("own or fin", res.get("expression").asText());
        assertEquals("[\"店员\",\"会计\"]", res.get("roles").toString());
        JsonNode columns = res.get("securityResource");
        assertTrue(columns.get("valid").asBoolean());
        assertTrue(columns.has("userName") && columns.has("phoneNo"));
        assertEquals(1, res.get("international").asInt());
        assertTrue(res.get("resourceScopes").isNull(), "scopes only for sub-accounts");
    }

    @Test
    void permissionFallsBackToParentPatternThenAnyMethod() {
        JsonNode parent = permission(user(100, "GM"), "GET", "/order/7");
        assertTrue(parent.get("pass").asBoolean());
        assertEquals("shop", parent.get("expression").asText());
        // DELETE has no row of its own. The ANY row of resource 4 answers with its response_type
        // 2, and securityResource is not valid because resource 4 has no columns.
        JsonNode any = permission(user(100, "GM"), "DELETE", "/misc/ping");
        assertTrue(any.get("pass").asBoolean());
        assertEquals(2, any.get("responseType").asInt());
        assertFalse(any.get("securityResource").get("valid").asBoolean());
        // a url that only a stored pattern names passes the users whose roles grant it
        jdbc.update("INSERT INTO s_resource_api (resource_id, method, url) VALUES (3,'GET','/order/*/items/**')");
        // The new pattern belongs to resource 3, which role 2 grants, so user 100 passes with that
        // message; user 300 holds only role 3 and is refused with that constant's code.
        assertEquals("批量授权", permission(user(100, "GM"), "GET", "/order/7/items/2").get("message").asText());
        assertEquals(SecurityNodeInternational.接口无访问权限.getJsl(), assertThrows(SecurityNodeException.class,
                () -> permissionService(300, "GM", "GET", "/order/7/items/2")).getCode());
    }

    @Test
    void adminPassesEveryRegisteredApiAndUnknownOrUngrantedApisAreRefused() throws Exception {
        // User 1 gets SUPER_ADMIN as its role list, yet an unregistered url is still refused with
        // the code of 资源不存在.
        JsonNode admin = permission(user(1, "GM"), "POST", "/user/list");
        assertEquals("[\"SUPER_ADMIN\"]", admin.get("roles").toString());
        assertEquals(SecurityNodeInternational.资源不存在.getJsl(), assertThrows(SecurityNodeException.class,
                () -> permissionService(1, "GM", "GET", "/nothing/here")).getCode());
        // user 300 has role 3 only, which does not grant the order pages
        assertThrows(SecurityNodeException.class, () -> permissionService(300, "GM", "GET", "/order/1"));
    }

    /**
     * Bypasses HTTP so that loadPermission's exception reaches the caller; listScope is left
     * unset.
     */
    void permissionService(long userId, String type, String method, String url) throws SecurityNodeException {
        LoadPermissionReq req = new LoadPermissionReq();
        req.setAppId("app1");
        req.setSsoUser(new SsoUserInfo(userId, type));
        req.setMethod(method);
        req.setUrl(url);
        permService.loadPermission(req);
    }

    @Test
    void subAccountPassesAsItsMainAccountAndThenItselfWithScopes() {
        JsonNode res = permission(user(5001, "SAGM"), "POST", "/user/list");
        assertTrue(res.get("pass").asBoolean());
        // Only role 2's 'own' appears, not the 'fin' of main account 300's role 3.
        assertEquals("own", res.get("expression").asText());
        // Scopes are keyed by the resource tag and then by scope type, and entries are shortened
        // to i and s; scope "1" is the row's own 11/s11.
        JsonNode scopes = res.get("resourceScopes").get("user-list");
        assertEquals("[{\"i\":\"11\",\"s\":\"s11\"}]", scopes.get("1").toString());
        // the child scope comes from the host's service for type "2", registered at start
        assertEquals("[{\"i\":\"c11\",\"s\":\"cs11\"}]", scopes.get("2").toString());
        // a failing child scope lookup leaves only that child scope out
        jdbc.update("UPDATE s_role_user SET scope_info = '[{\"scopeId\":\"12\",\"scopeSign\":\"bad\"}]' WHERE user_id = 5001");
        // With sign "bad" the Host service throws. Scope "1" still shows 12/bad and scope "2" is
        // an empty list, while the request itself passes.
        JsonNode failed = permission(user(5001, "SAGM"), "POST", "/user/list").get("resourceScopes").get("user-list");
        assertEquals("[{\"i\":\"12\",\"s\":\"bad\"}]", failed.get("1").toString());
        assertEquals("[]", failed.get("2").toString());
        // a sub-account without a normal sub-user row is refused
        jdbc.update("UPDATE s_sub_user SET state = 0");
        assertThrows(SecurityNodeException.class, () -> permissionService(5001, "SAGM", "POST", "/user/list"));
    }

    List<Integer> ids(JsonNode res) {
        List<Integer> ids = new ArrayList<>();
        // Keeps the order of userUiComponents, so the assertions check order as well as content.
        res.get("userUiComponents").forEach(c -> ids.add(c.get("id").asInt()));
        return ids;
    }

    @Test
    void uiComponentsOfAUserMergeTheColumnsOfEveryRole() {
        // a column added without an order
        assertTrue(post("/role/resource/column", json("roleId", 2, "resourceId", 3, "column", "memo", "description", "备注")).asBoolean());
        // User 100 gets the union of roles 2 and 3, resources 1 to 4. Index 1 is resource 2,
        // holding both roles' columns sorted by order. Index 2 is resource 3, whose new column
        // shows order 0.
        JsonNode res = post("/load-user-ui-component", json("appId", "app1", "ssoUser", user(100, "GM")));
        assertFalse(res.get("root").asBoolean());
        assertEquals(list(1, 2, 3, 4), ids(res));
        assertEquals("[{\"column\":\"user_name\",\"description\":\"用户名\",\"order\":1},{\"column\":\"phone_no\",\"description\":\"电话\",\"order\":2}]",
                res.get("userUiComponents").get(1).get("resourceColumns").toString());
        assertEquals("[{\"column\":\"memo\",\"description\":\"备注\",\"order\":0}]", res.get("userUiComponents").get(2).get("resourceColumns").toString());
        JsonNode admin = post("/load-user-ui-component", json("appId", "app1", "ssoUser", user(1, "GM")));
        assertTrue(admin.get("root").asBoolean());
        assertEquals(4, admin.get("uiComponentSize").asInt());
        // User 999 has no roles; with loadAll it still gets every resource, and without it gets
        // the message instead.
        JsonNode all = post("/load-user-ui-component", json("appId", "app1", "ssoUser", user(999, "GM"), "loadAll", true));
        assertEquals(list(1, 2, 3, 4), ids(all));
        JsonNode none = post("/load-user-ui-component", json("appId", "app1", "ssoUser", user(999, "GM")));
        assertEquals("无任何权限", none.get("message").asText());
    }

    @Test
    void uiComponentsOfASubAccountAreLimitedToItsMainAccounts() {
        // Sub-account 5001's role 2 grants resources 1 to 4, but main account 300's role 3 grants
        // only resource 2, so the answer is the overlap: resource 2 alone.
        JsonNode res = post("/load-user-ui-component", json("appId", "app1", "ssoUser", user(5001, "SAGM")));
        assertEquals(list(2), ids(res));
        assertEquals(1, res.get("uiComponentSize").asInt());
    }

    @Test
    void acquiringRolesReplacesTheUsersRoles() {
        assertTrue(post("/roles-acquirer", json("userId", 400, "userType", "GM", "roles", list(2, 3))).asBoolean());
        // The call with [3] leaves only role 3, so each call replaces the roles rather than adding
        // to them; an empty list then removes every row of user 400.
        assertTrue(post("/roles-acquirer", json("userId", 400, "userType", "GM", "roles", list(3))).asBoolean());
        assertEquals(list(3), jdbc.queryForList("SELECT role_id FROM s_role_user WHERE user_id = 400", Integer.class));
        assertTrue(post("/roles-acquirer", json("userId", 400, "userType", "GM", "roles", list())).asBoolean());
        assertEquals(0, count("SELECT COUNT(*) FROM s_role_user WHERE user_id = 400"));
    }
}
