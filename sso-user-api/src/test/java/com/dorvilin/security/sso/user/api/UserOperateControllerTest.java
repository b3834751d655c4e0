/*
 * Starts a minimal Spring Boot context with MockMvc and a T1 UserManagementLogic bean backed by an
 * in-memory map, then drives one user through every management endpoint. The calls depend on their
 * order: add creates sign 5, a repeat add hits the duplicate check, edit and update-password
 * change it, get-user-attrs reads both back, and delete makes exists-user false. The last call
 * uses type XX, which has no bean, and expects false.
 */
package com.dorvilin.security.sso.user.api;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.security.component.consensus.map.SsoUserAttrs;
import com.dorvilin.security.component.consensus.map.UniversalUser;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.consensus.model.UserMetadata;
import com.dorvilin.security.sso.user.api.ao.DeleteUserReq;
import com.dorvilin.security.sso.user.api.ao.UpdateUserPasswordReq;
import com.dorvilin.security.sso.user.api.ao.UserPageQuery;
import com.ysscale.framework.utils.SpringUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** sso-user-api 经 spring.factories 装入：用户管理各接口按类型交给该类型的逻辑 */
@SpringBootTest(classes = UserOperateControllerTest.App.class)
@AutoConfigureMockMvc
class UserOperateControllerTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
        @Bean
        SpringUtil springUtil() {
            return new SpringUtil();
        }

        /** 内存中的用户：sign → 用户 */
        @Bean("UserManagementLogicT1")
        UserManagementLogic t1() {
            // Lives inside the bean, so each request sees what earlier requests stored; TreeMap
            // orders listUsers rows by sign.
            Map<Long, UniversalUser> users = new TreeMap<>();
            return new UserManagementLogic() {
                public UserMetadata loadMetadata() {
                    // The test reads metadata[1].column and expects "pwd", the password column
                    // that updateUserPassword writes.
                    return new UserMetadata().describeAutoId("sign", "标识").describePassword("pwd", "密码");
                }

                public Page<UniversalUser> listUsers(UserPageQuery q) {
                    Page<UniversalUser> page = new Page<>();
                    page.setRows(new ArrayList<>(users.values()));
                    page.setTotal(users.size());
                    return page;
                }

                public boolean existsUser(SsoUserInfo u) {
                    // Keyed by userId, the same Long that addUser derives from the sign column.
                    return users.containsKey(u.getUserId());
                }

                public void addUser(UniversalUser u) throws UserManagementException {
                    // The JSON number may not map to Long, so it is read through Number;
                    // putIfAbsent returns the existing user for a repeated sign, which becomes the
                    // failure message.
                    if (users.putIfAbsent(((Number) u.get("sign")).longValue(), u) != null) {
                        throw new UserManagementException("用户已存在");
                    }
                }

                public void editUser(UniversalUser u) {
                    // Merges the request's keys into the stored user, so {"sign":5,"name":"b"}
                    // turns name a into b and keeps any key the request omits.
                    users.get(((Number) u.get("sign")).longValue()).putAll(u);
                }

                public void updateUserPassword(UpdateUserPasswordReq r) {
                    // Stored under "pwd", the column named in loadMetadata; get-user-attrs later
                    // returns it as p2.
                    users.get(r.getUserId()).put("pwd", r.getPassword());
                }

                public void deleteUser(DeleteUserReq r) {
                    r.getUserIds().forEach(users::remove);
                }

                public SsoUserAttrs getSsoUserAttrs(SsoUserInfo u) {
                    // Copies every column of the stored user, so the response shows name and pwd
                    // as top-level JSON fields.
                    SsoUserAttrs attrs = new SsoUserAttrs();
                    attrs.putAll(users.get(u.getUserId()));
                    return attrs;
                }
            };
        }
    }

    @Autowired
    MockMvc mvc;

    ResultActions call(String op, String body) throws Exception {
        return mvc.perform(post("/sso/user/" + op).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    void userManagementByType() throws Exception {
        call("load-metadata/T1", "").andExpect(jsonPath("$.metadata[1].column").value("pwd"));
        call("add/T1", "{\"sign\":5,\"name\":\"a\"}").andExpect(jsonPath("$.success").value(true));
        call("add/T1", "{\"sign\":5}").andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("用户已存在"));
        call("edit/T1", "{\"sign\":5,\"name\":\"b\"}").andExpect(jsonPath("$.success").value(true));
        call("update-password/T1", "{\"userId\":5,\"password\":\"p2\"}").andExpect(jsonPath("$.success").value(true));
        call("get-user-attrs/T1", "{\"userId\":5}").andExpect(jsonPath("$.name").value("b"))
                .andExpect(jsonPath("$.pwd").value("p2"));
        // Asks for page 1, but the logic ignores paging; with one stored user total is 1.
        call("list/T1", "{\"page\":1}").andExpect(jsonPath("$.total").value(1));
        // exists-user answers with a bare JSON boolean, so the body is compared as the text true.
        call("exists-user/T1", "{\"userId\":5}").andExpect(content().string("true"));
        call("delete/T1", "{\"userIds\":[5]}").andExpect(jsonPath("$.success").value(true));
        call("exists-user/T1", "{\"userId\":5}").andExpect(content().string("false"));
        // 无此类型：默认逻辑
        call("exists-user/XX", "{\"userId\":5}").andExpect(content().string("false"));
    }
}
