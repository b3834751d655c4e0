/*
 * Checks the node's resource and role administration end to end. Most tests build the small tree
 * from tree() through the HTTP endpoints, change it through more endpoints, and read the tables
 * back with JdbcTemplate to see what was stored. Refusals whose code matters go straight to
 * ResourceService or RoleService, so that assertThrows sees the SecurityNodeException. Several
 * tests also check that a refused change leaves the earlier rows in place. Bus answers are stubbed
 * only where adding under an application needs the application list.
 */
package com.dorvilin.security.node.app;

import com.dorvilin.security.node.ato.resource.AddResourceRequest;
import com.dorvilin.security.node.ato.resource.DeleteResourceRequest;
import com.dorvilin.security.node.ato.resource.UpdateResourceRequest;
import com.dorvilin.security.node.ato.role.AddRoleRequest;
import com.dorvilin.security.node.ato.role.DeleteRoleRequest;
import com.dorvilin.security.node.ato.role.UpdateRoleResourceRequest;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.exp.SecurityNodeInternational;
import com.dorvilin.security.node.service.ResourceService;
import com.dorvilin.security.node.service.RoleService;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpMethod;
import org.springframework.util.LinkedMultiValueMap;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Resource and role administration of the node.
 */
class ResourceRoleJobsTest extends NodeAppTest {

    @Autowired
    ResourceService resourceService;
    @Autowired
    RoleService roleService;

    int id(String name) {
        // Looks up by name, so names must be unique in the table; a missing or repeated name makes
        // queryForObject throw.
        return jdbc.queryForObject("SELECT id FROM s_resource WHERE name = ?", Integer.class, name);
    }

    /** 系统 (directory) ⊃ 用户 (function, POST /user/list) and 订单 (function, GET /order/list) */
    void tree() {
        // A root directory with no superId; later steps find ids by name, since the database
        // assigns them.
        assertTrue(post("/resource", json("name", "系统", "jsName", "sys", "resType", 0, "appType", 1)).asBoolean());
        int sys = id("系统");
        // resource-api creates the resource and its API row in one request.
        assertTrue(post("/resource/resource-api", json("name", "用户", "resType", 1, "superId", sys, "tag", "user",
                "method", "POST", "url", "/user/list")).asBoolean());
        assertTrue(post("/resource/resource-api", json("name", "订单", "resType", 1, "superId", sys, "method", "GET", "url", "/order/list")).asBoolean());
    }

    @Test
    void resourcesAreAddedUnderParentsInOrderAndUpdated() {
        tree();
        // Children of 系统 are numbered in insertion order: 1, then 2.
        assertEquals(list(1, 2), jdbc.queryForList("SELECT num FROM s_resource WHERE super_id = ? ORDER BY id", Integer.class, id("系统")));
        // a child under a function resource turns it into a directory
        assertTrue(post("/resource", json("name", "导出", "resType", 1, "superId", id("用户"))).asBoolean());
        // count reads res_type here; 0 means 用户 became a directory once 导出 was added under it.
        assertEquals(0, count("SELECT res_type FROM s_resource WHERE name = '用户'"));
        // The update renames 订单 and sets its tag, so the check below looks it up by its new name.
        assertTrue(call(HttpMethod.PUT, "/resource", json("id", id("订单"), "name", "订单管理", "tag", "orders")).asBoolean());
        assertEquals("orders", jdbc.queryForObject("SELECT tag FROM s_resource WHERE name = '订单管理'", String.class));
        // The stub makes app1 known. The add with appId then sends a call that should name node-1
        // and app1, and it must be the first call logged in this test.
        answers.put("/security-bus/oth/list-applications", "[{\"appId\":\"app1\"}]");
        assertTrue(post("/resource", json("name", "应用根", "appId", "app1")).asBoolean());
        assertTrue(calls.get(0).contains("\"nodeId\":\"node-1\",\"appIds\":[\"app1\"]"));
    }

    @Test
    void addingUnderAnUnknownParentOrAppIsRefused() {
        AddResourceRequest req = new AddResourceRequest();
        req.setName("x");
        // No resource 999 exists, so the add is refused with the code of 父资源不存在.
        req.setSuperId(999);
        assertEquals(SecurityNodeInternational.父资源不存在.getJsl(),
                assertThrows(SecurityNodeException.class, () -> resourceService.addResource(req)).getCode());
        req.setSuperId(0);
        req.setAppId("nope");
        // An empty application list leaves "nope" unknown, so this add is refused too; the count
        // shows that neither attempt stored a row.
        answers.put("/security-bus/oth/list-applications", "[]");
        assertThrows(SecurityNodeException.class, () -> resourceService.addResource(req));
        assertEquals(0, count("SELECT COUNT(*) FROM s_resource"));
    }

    @Test
    void listsPagesAndTrees() {
        tree();
        int sys = id("系统");
        // Page 1 with limit 1 returns one row, 用户, while total still counts both children.
        JsonNode page = post("/resource/page", json("superId", sys, "page", 1, "limit", 1));
        assertEquals(2, page.get("total").asInt());
        assertEquals("用户", page.get("rows").get(0).get("name").asText());
        assertEquals(2, post("/resource/parent-list", json("superId", sys)).size());
        // Only 系统 sits at super_id 0.
        assertEquals(1, post("/resource/list", json("superId", 0)).get("rows").size());
        // The full tree hangs from a root named ROOT, whose first child is 系统 with both functions.
        JsonNode full = call(HttpMethod.GET, "/resource/tree", null);
        assertEquals("ROOT", full.get("resource").get("name").asText());
        assertEquals(2, full.get("childResources").get(0).get("childResources").size());
        // load-tree roots the answer at the given superId instead of ROOT.
        JsonNode lazy = post("/resource/load-tree", json("superId", sys));
        assertEquals("系统", lazy.get("resource").get("name").asText());
        assertEquals(2, lazy.get("childResources").size());
        // hidden resources leave the tree
        assertTrue(call(HttpMethod.DELETE, "/resource/hidden-resource", json("resourceIds", list(id("订单")), "state", 0)).asBoolean());
        // Hiding 订单 with state 0 leaves one child under 系统 in the full tree.
        assertEquals(1, call(HttpMethod.GET, "/resource/tree", null).get("childResources").get(0).get("childResources").size());
    }

    @Test
    void reorderAndReparent() {
        tree();
        int user = id("用户"), order = id("订单");
        // Swapping num lists 订单 (num 1) before 用户 (num 2).
        assertTrue(post("/resource/adjuest-resource", json("resourceNums", list(json("id", user, "num", 2), json("id", order, "num", 1)))).asBoolean());
        assertEquals(list(order, user), jdbc.queryForList("SELECT id FROM s_resource WHERE super_id = ? ORDER BY num", Integer.class, id("系统")));
        // adjuest-super moves 订单 to the top level, super_id 0, with num 5.
        assertTrue(post("/resource/adjuest-super", json("resourceNums", list(json("id", order, "superId", 0, "num", 5)))).asBoolean());
        assertEquals(0, count("SELECT super_id FROM s_resource WHERE id = ?", order));
        // An unknown id makes the endpoint answer false instead of failing.
        assertFalse(post("/resource/adjuest-resource", json("resourceNums", list(json("id", 999, "num", 1)))).asBoolean());
        // a resource does not move under its own descendant
        UpdateResourceRequest under = new UpdateResourceRequest();
        under.setId(id("系统"));
        // 用户 is a child of 系统, so this move would put 系统 under its own descendant; it is refused
        // with the code of 错误上下级关系, and 系统 stays at super_id 0.
        under.setSuperId(user);
        assertEquals(SecurityNodeInternational.错误上下级关系.getJsl(),
                assertThrows(SecurityNodeException.class, () -> resourceService.updateResource(under)).getCode());
        assertEquals(0, count("SELECT super_id FROM s_resource WHERE id = ?", id("系统")));
    }

    @Test
    void resourceApisAreListedEditedAndDeleted() {
        tree();
        int user = id("用户");
        // Adds a second API to 用户, next to the POST /user/list from tree().
        assertTrue(post("/resource/api", json("resourceId", user, "method", "GET", "url", "/user/get")).asBoolean());
        JsonNode page = post("/resource/api/list", json("resourceId", user));
        assertEquals(2, page.get("total").asInt());
        // Rows carry the owning resource's name, and the new API is expected as row 1.
        assertEquals("用户", page.get("rows").get(0).get("resourceName").asText());
        int apiId = page.get("rows").get(1).get("id").asInt();
        // Only the url changes; the method stays GET.
        assertTrue(call(HttpMethod.PUT, "/resource/api", json("id", apiId, "url", "/user/one")).asBoolean());
        assertEquals(1, count("SELECT COUNT(*) FROM s_resource_api WHERE url = '/user/one' AND method = 'GET'"));
        // Here id is the resource id, and the method goes to every API row of 用户, so both rows
        // become PUT.
        assertTrue(call(HttpMethod.PUT, "/resource/resource-api", json("id", user, "method", "PUT")).asBoolean());
        assertEquals(2, count("SELECT COUNT(*) FROM s_resource_api WHERE method = 'PUT'"));
        // Deleting by API id leaves only the original row.
        assertTrue(call(HttpMethod.DELETE, "/resource/api", json("resourceApiIds", list(apiId))).asBoolean());
        assertEquals(1, post("/resource/api/list", json("resourceId", user)).get("total").asInt());
    }

    @Test
    void deletingResources() {
        tree();
        int sys = id("系统"), user = id("用户");
        // a plain delete is refused while children or API rows exist
        assertEquals(500, rest.exchange("/resource", HttpMethod.DELETE, new org.springframework.http.HttpEntity<>(json("resourceIds", list(sys))), String.class).getStatusCodeValue());
        // with its API a function resource goes
        assertTrue(call(HttpMethod.DELETE, "/resource/resource-api", json("resourceIds", list(user))).asBoolean());
        // The same call removed 用户's API row along with the resource.
        assertEquals(0, count("SELECT COUNT(*) FROM s_resource_api WHERE resource_id = ?", user));
        // a refused delete keeps the API rows: 订单 is still granted to a role
        jdbc.update("INSERT INTO s_role_resource (role_id, resource_id) VALUES (1, ?)", id("订单"));
        DeleteResourceRequest refused = new DeleteResourceRequest();
        refused.setResourceIds(ints(id("订单")));
        assertThrows(SecurityNodeException.class, () -> resourceService.deleteResourceWithApi(refused));
        assertEquals(1, count("SELECT COUNT(*) FROM s_resource_api"));
        // resource-api-all on 系统 still removes the whole subtree and every API row, even with 订单
        // granted to role 1.
        assertTrue(call(HttpMethod.DELETE, "/resource/resource-api-all", json("resourceIds", list(sys))).asBoolean());
        assertEquals(0, count("SELECT COUNT(*) FROM s_resource") + count("SELECT COUNT(*) FROM s_resource_api"));
    }

    @Test
    void aSubtreeIsExportedAndImportedUnderAnotherParent() {
        tree();
        // The export of 系统's subtree is text that carries the API urls.
        String file = rest.getForObject("/resource/export-resource?parentResourceId=" + id("系统"), String.class);
        assertTrue(file.contains("\"/user/list\""));
        assertTrue(post("/resource", json("name", "副本")).asBoolean());
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("parentResourceId", id("副本"));
        // ByteArrayResource has no filename of its own; overriding getFilename makes the form send
        // it as a file part.
        form.add("file", new ByteArrayResource(file.getBytes(StandardCharsets.UTF_8)) {
            @Override
            public String getFilename() {
                return "resource.txt";
            }
        });
        assertEquals("true", rest.postForObject("/resource/import-resource", form, String.class));
        // The two functions land as direct children of 副本, and the first by id is the copy of 用户
        // with POST /user/list.
        List<Integer> copies = jdbc.queryForList("SELECT id FROM s_resource WHERE super_id = ? ORDER BY id", Integer.class, id("副本"));
        assertEquals(2, copies.size());
        assertEquals("/user/list", jdbc.queryForObject("SELECT url FROM s_resource_api WHERE resource_id = ?", String.class, copies.get(0)));
    }

    @Test
    void rolesAreAddedListedUpdatedAndDeletedWhenUnused() throws Exception {
        // Two roles with different roleType values; afterwards a blank name is refused with the
        // code of 角色名不合法.
        assertTrue(post("/role", json("name", "店员", "scope", "1", "roleType", 1)).asBoolean());
        assertTrue(post("/role", json("name", "会计", "roleType", 2)).asBoolean());
        AddRoleRequest blank = new AddRoleRequest();
        blank.setName(" ");
        assertEquals(SecurityNodeInternational.角色名不合法.getJsl(),
                assertThrows(SecurityNodeException.class, () -> roleService.addRole(blank)).getCode());
        // Only 店员 has roleType 1.
        JsonNode page = post("/role/list", json("roleType", 1, "page", 1, "limit", 10));
        assertEquals(1, page.get("total").asInt());
        // listAll also returns the SUPER_ADMIN role already present after the reset, giving three.
        assertEquals(3, post("/role/listAll", json()).size());
        // count reads the single id of 店员.
        int clerk = count("SELECT id FROM s_role WHERE name = '店员'");
        assertTrue(call(HttpMethod.PUT, "/role", json("id", clerk, "remark", "门店")).asBoolean());
        // While a user holds 店员, the delete is refused with the code of 角色被用户使用; once s_role_user
        // is emptied, the delete goes through.
        jdbc.update("INSERT INTO s_role_user (role_id, user_id, user_type) VALUES (?, 100, 'GM')", clerk);
        DeleteRoleRequest delete = new DeleteRoleRequest();
        delete.setRoleIds(ints(clerk));
        assertEquals(SecurityNodeInternational.角色被用户使用.getJsl(),
                assertThrows(SecurityNodeException.class, () -> roleService.deleteRole(delete)).getCode());
        jdbc.update("DELETE FROM s_role_user");
        assertTrue(call(HttpMethod.DELETE, "/role", json("roleIds", list(clerk))).asBoolean());
        assertEquals(list("SUPER_ADMIN", "会计"), jdbc.queryForList("SELECT name FROM s_role ORDER BY id", String.class));
    }

    @Test
    void roleResourcesBringTheirAncestorsAndAFailedReplaceKeepsTheOldOnes() {
        tree();
        assertTrue(post("/role", json("name", "店员")).asBoolean());
        int role = count("SELECT id FROM s_role WHERE name = '店员'"), user = id("用户");
        // The request field is spelled rescoure. Granting 用户 also grants its ancestor 系统, giving
        // two rows: 系统 first, then 用户 with 'own'.
        assertTrue(call(HttpMethod.PUT, "/role/resource", json("roleId", role, "resourceExpressions", list(json("rescoure", user, "expression", "own")))).asBoolean());
        JsonNode resources = post("/role/resources", json("roleId", role));
        assertEquals(2, resources.size());
        assertEquals("own", resources.get(1).get("expression").asText());
        // The page under 系统 counts only 用户.
        assertEquals(1, post("/role/resources-page", json("roleId", role, "superId", id("系统"))).get("total").asInt());
        // a parent listed before its child keeps its own expression
        assertTrue(call(HttpMethod.PUT, "/role/resource", json("roleId", role, "resourceExpressions", list(
                json("rescoure", id("系统"), "expression", "all"), json("rescoure", user, "expression", "own")))).asBoolean());
        // When 系统 comes with 'all' before its child, it keeps 'all' rather than a value filled in
        // for the ancestor.
        assertEquals("all", post("/role/resources", json("roleId", role)).get(0).get("expression").asText());
        UpdateRoleResourceRequest bad = new UpdateRoleResourceRequest();
        bad.setRoleId(role);
        UpdateRoleResourceRequest.ResourceExpression unknown = new UpdateRoleResourceRequest.ResourceExpression();
        unknown.setRescoure(999);
        bad.setResourceExpressions(java.util.Collections.singletonList(unknown));
        // Resource 999 does not exist, so the replace throws, and the role keeps its two earlier
        // rows.
        assertThrows(SecurityNodeException.class, () -> roleService.updateRoleResource(bad));
        assertEquals(2, count("SELECT COUNT(*) FROM s_role_resource WHERE role_id = ?", role));
    }

    @Test
    void roleResourceColumnsAreAddedPagedInOrderUpdatedAndDeleted() {
        tree();
        assertTrue(post("/role", json("name", "店员")).asBoolean());
        int role = count("SELECT id FROM s_role WHERE name = '店员'"), user = id("用户");
        // Adds phone with order 2 before name with order 1.
        assertTrue(post("/role/resource/column", json("roleId", role, "resourceId", user, "column", "phone", "description", "电话", "order", 2)).asBoolean());
        assertTrue(post("/role/resource/column", json("roleId", role, "resourceId", user, "column", "name", "description", "名称", "order", 1)).asBoolean());
        JsonNode page = post("/role/resource/column-page", json("roleId", role));
        // The page sorts by order, so name comes first and phone's id is in row 1.
        assertEquals("name", page.get("rows").get(0).get("column").asText());
        int phone = page.get("rows").get(1).get("id").asInt();
        // Setting phone's order to 0 moves it ahead of name.
        assertTrue(call(HttpMethod.PUT, "/role/resource/column", json("id", phone, "order", 0)).asBoolean());
        assertEquals("phone", post("/role/resource/column-page", json("roleId", role)).get("rows").get(0).get("column").asText());
        // Deleting by column id leaves one row.
        assertTrue(call(HttpMethod.DELETE, "/role/resource/column", json("resourceColumnIds", list(phone))).asBoolean());
        assertEquals(1, count("SELECT COUNT(*) FROM s_role_resource_column"));
    }
}
