/*
 * Tests the node's role-user endpoints against s_role and s_role_user. It also checks that SSO
 * user administration, login, logout and application listing are passed on to the SSO and security
 * buses. Before each test, roles 2 and 3 of app1 are inserted. The roles(long) helper renders each
 * of a user's rows as role:userType:scope, so a whole state is compared as one string. The pass-on
 * tests first put canned replies into answers, keyed by path. They then inspect the recorded calls
 * list in order, and one test calls RoleUserService directly.
 */
package com.dorvilin.security.node.app;

import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.service.RoleUserService;
import com.dorvilin.security.node.vo.SaveUserRoleScopeRequest;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Users' roles, and the SSO user administration, login and applications the node passes on.
 */
class UserJobsTest extends NodeAppTest {

    /**
     * Injected so that a duplicate role-scope save can be checked for the exact exception type it
     * throws.
     */
    @Autowired
    RoleUserService roleUserService;

    @BeforeEach
    void roles() {
        // Role 2 has role_type 1 and role 3 has role_type 2, both under super_id 1. The roleType
        // filter and the role-name order asserted later rely on this.
        jdbc.update("INSERT INTO s_role (id, app_id, name, role_type, super_id) VALUES (2,'app1','店员',1,1),(3,'app1','会计',2,1)");
    }

    String roles(long userId) {
        // A null user_type or scope_info shows as "-". Rows are ordered by role_id, so for example
        // role 2 with SAMH and no scope gives "2:SAMH:-", and two such rows render as "[2:SAMH:-,
        // 3:SAMH:-]".
        return jdbc.queryForList("SELECT CONCAT(role_id, ':', IFNULL(user_type, '-'), ':', IFNULL(scope_info, '-')) FROM s_role_user "
                + "WHERE user_id = ? ORDER BY role_id", String.class, userId).toString();
    }

    @Test
    void aUsersRolesAreReplacedListedAndDeleted() {
        // No userType is sent, yet both rows are stored with SAMH, as the next assertion shows.
        assertTrue(call(HttpMethod.PUT, "/role-user/role", json("userId", 100, "roleIds", list(2, 3))).asBoolean());
        assertEquals("[2:SAMH:-, 3:SAMH:-]", roles(100));
        // Filtering by roleType 2 leaves only role 3, so one entry comes back.
        assertEquals(1, post("/role-user/list", json("userId", 100, "type", "SAMH", "roleType", 2)).size());
        // With limit 1, total still counts both roles, but rows holds only the first, role 2.
        JsonNode page = post("/role-user/page", json("userId", 100, "page", 1, "limit", 1));
        assertEquals(2, page.get("total").asInt());
        assertEquals("店员", page.get("rows").get(0).get("name").asText());
        // The delete names a single role and user type, so role 3 survives.
        assertTrue(call(HttpMethod.DELETE, "/role-user/role", json("userId", 100, "roleId", 2, "userType", "SAMH")).asBoolean());
        assertEquals("[3:SAMH:-]", roles(100));
        // an unknown role is refused before anything is deleted
        assertEquals(500, rest.exchange("/role-user/role", HttpMethod.PUT, new org.springframework.http.HttpEntity<>(
                json("userId", 100, "roleIds", list(9))), String.class).getStatusCodeValue());
        // The PUT with the unknown role 9 failed with status 500, and role 3 is still stored, so
        // the replace removed nothing before failing.
        assertEquals("[3:SAMH:-]", roles(100));
    }

    @Test
    void rolesWithScopesAreSavedOnceAndReplaced() {
        // Scope JSON is stored and read back verbatim in scope_info.
        String scope = "[{\"scopeId\":\"1\",\"scopeSign\":\"s1\"}]";
        assertTrue(post("/role-user/saveRoleScope", json("userId", 100, "roleScopeList", list(json("roleId", 2, "scopeInfo", scope)))).asBoolean());
        assertEquals("[2:SAMH:" + scope + "]", roles(100));
        // A second save of role 2 for user 100 without a scope is refused by the service with
        // SecurityNodeException, so a role-scope pair is saved only once.
        SaveUserRoleScopeRequest again = new SaveUserRoleScopeRequest();
        again.setUserId(100L);
        SaveUserRoleScopeRequest.RoleScope roleScope = new SaveUserRoleScopeRequest.RoleScope();
        roleScope.setRoleId(2);
        again.setRoleScopeList(java.util.Collections.singletonList(roleScope));
        assertThrows(SecurityNodeException.class, () -> roleUserService.saveUserRoleScope(again));
        // The PUT replaces the user's scoped roles: role 2 goes and role 3 is stored with scope
        // "[]".
        assertTrue(call(HttpMethod.PUT, "/role-user/roleScope", json("userId", 100, "userType", "SAMH",
                "roleScopeList", list(json("roleId", 3, "scopeInfo", "[]")))).asBoolean());
        assertEquals("[3:SAMH:[]]", roles(100));
    }

    @Test
    void batchAddUpdateAndDelete() {
        // User 100 starts with role 2 and user 200 with role 3, both without a scope.
        jdbc.update("INSERT INTO s_role_user (role_id, user_id, user_type) VALUES (2, 100, 'SAMH'), (3, 200, 'SAMH')");
        // The helper's result is used as the id of user 100's single row, the role-2 row. It is
        // used later for the update and the delete by id.
        int first = count("SELECT id FROM s_role_user WHERE user_id = 100");
        // role 2 of user 100 exists and is updated, role 3 of user 100 is added, user 200's row goes
        assertTrue(post("/role-user/batchAddUserRole", json("addRoleUsers", list(json("userId", 100, "roleId", 2, "scopeInfo", "[]"),
                json("userId", 100, "roleId", 3)), "deleteIds", list(count("SELECT id FROM s_role_user WHERE user_id = 200")))).asBoolean());
        // Role 2 was updated with scope "[]" rather than duplicated, and role 3 was added with no
        // scope.
        assertEquals("[2:SAMH:[], 3:SAMH:-]", roles(100));
        assertEquals("[]", roles(200));
        // The batch update finds its row by id and sets only scopeInfo, so role 2's scope becomes
        // "x".
        assertTrue(post("/role-user/batchUpdateUserRole", list(json("id", first, "scopeInfo", "x"))).asBoolean());
        assertEquals("[2:SAMH:x, 3:SAMH:-]", roles(100));
        // An id that matches no row makes the batch update answer false.
        assertFalse(post("/role-user/batchUpdateUserRole", list(json("id", 999, "roleId", 2))).asBoolean());
        // Deleting by ids and deleting by userId are both accepted, and together they leave user
        // 100 with no roles.
        assertTrue(post("/role-user/batchDeleteUserRole", json("ids", list(first))).asBoolean());
        assertTrue(post("/role-user/batchDeleteUserRole", json("userId", 100)).asBoolean());
        assertEquals("[]", roles(100));
    }

    @Test
    void ssoUserAdministrationIsPassedOnAndListsCarryRoleNames() {
        // Each canned reply is keyed by the bus path the node is expected to call.
        answers.put("/sso-bus/user/add", "{\"success\":true}");
        answers.put("/sso-bus/user/list", "{\"success\":true,\"universalUserPage\":{\"total\":2,\"rows\":[{\"sign\":100,\"name\":\"a\"},{\"sign\":7,\"name\":\"b\"}]}}");
        answers.put("/sso-bus/user/load-metadata", "{\"success\":true,\"userMetadata\":{\"metadata\":[]}}");
        answers.put("/security-bus/client/list-security-client-sso-info", "[{\"userType\":\"SAMH\"}]");
        // User 100 holds roles 2 and 3. The list row with sign 100 gains their names in role
        // order, and the row with sign 7 gets no Roles key at all.
        jdbc.update("INSERT INTO s_role_user (role_id, user_id, user_type) VALUES (2, 100, 'SAMH'), (3, 100, 'SAMH')");
        assertTrue(post("/user", json("userType", "SAMH", "user", json("name", "a"))).get("success").asBoolean());
        // The replies to these calls are not checked; only their passing-on is verified, by the
        // regex at the end.
        call(HttpMethod.PUT, "/user", json("userType", "SAMH", "user", json("sign", 100)));
        call(HttpMethod.PUT, "/user/password", json("userType", "SAMH"));
        call(HttpMethod.DELETE, "/user", json("userType", "SAMH", "userIds", list(7)));
        JsonNode rows = post("/user/list", json("page", 1, "limit", 10)).get("universalUserPage").get("rows");
        assertEquals("[\"店员\",\"会计\"]", rows.get(0).get("Roles").toString());
        assertFalse(rows.get(1).has("Roles"));
        // The user types come from the security bus's client SSO info list.
        assertEquals("[\"SAMH\"]", call(HttpMethod.GET, "/user/types", null).toString());
        assertTrue(call(HttpMethod.GET, "/user/metadata?userType=SAMH", null).get("metadata").isArray());
        // Joins the recorded calls with newlines and matches them in DOTALL mode, in this order:
        // add, edit, update-password, then delete with its exact body. These are followed by a
        // list whose body carries userType SAMH although the request sent none, the client info
        // lookup with nodeId node-1, and the metadata lookup for SAMH.
        assertTrue(String.join("\n", calls).matches("(?s)/sso-bus/user/add \\{.*/sso-bus/user/edit .*/sso-bus/user/update-password .*"
                + "/sso-bus/user/delete \\{\"userType\":\"SAMH\",\"userIds\":\\[7]}.*/sso-bus/user/list \\{.*\"userType\":\"SAMH\".*"
                + "/security-bus/client/list-security-client-sso-info\\?nodeId=node-1 .*/sso-bus/user/load-metadata\\?userType=SAMH .*"));
    }

    @Test
    void loginLogoutAndApplicationsGoThroughTheServers() {
        // The bus login reply is handed back as it is, so the token and ssoUser.userId asserted
        // below come from here.
        answers.put("/sso-bus/token/login", "{\"token\":\"t-1\",\"ssoUser\":{\"userId\":100,\"userType\":\"SAMH\"},\"message\":\"ok\"}");
        answers.put("/sso-bus/token/logout", "{\"code\":0,\"message\":\"bye\"}");
        answers.put("/security-bus/oth/list-applications", "[{\"appId\":\"app1\"}]");
        JsonNode login = post("/user/login", json("account", "a", "password", "p", "area", "86"));
        assertEquals("t-1", login.get("token").asText());
        assertEquals(100, login.get("ssoUser").get("userId").asInt());
        // The forwarded login body starts with userType SAMH, followed by the given fields in the
        // order account, area, password.
        assertTrue(calls.get(0).contains("\"userType\":\"SAMH\",\"account\":\"a\",\"area\":\"86\",\"password\":\"p\""));
        assertEquals("bye", post("/user/logout", json("token", "t-1")).get("message").asText());
        // The logout forwards only the token.
        assertTrue(calls.get(1).endsWith("{\"token\":\"t-1\"}"));
        assertEquals("app1", call(HttpMethod.GET, "/user/its-applications", null).get(0).get("appId").asText());
        // The application list is requested with nodeId node-1.
        assertTrue(calls.get(2).contains("\"nodeId\":\"node-1\""));
    }
}
