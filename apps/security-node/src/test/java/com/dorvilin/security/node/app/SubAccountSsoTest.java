/*
 * Tests logging in as a SAMH sub-account and managing SAMH sub-accounts through the /sso/user
 * endpoints, with the results checked against the s_sub_user table. One test saves a sub-account
 * through /subUser/saveSA and reads its generated sub_sign from the database. It then checks
 * successful and failed logins, disabling and logout. The other test adds, edits, re-passwords,
 * reads, lists and deletes a sub-account. Both tests use the post and json helpers and the jdbc
 * template from the NodeAppTest base.
 */
package com.dorvilin.security.node.app;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * 子账号类型 SAMH 的登录（sso-client-api）与用户管理（sso-user-api）经宿主的逻辑走节点自己的子账号代码；
 * 子账号标识由宿主的辅助服务生成。
 */
class SubAccountSsoTest extends NodeAppTest {

    /**
     * The account is written as user name@domain. A bare name and an unknown domain fail in
     * different ways, as the login test shows.
     */
    JsonNode login(String account, String password) {
        return post("/sso/user/login/SAMH", json("userType", "SAMH", "account", account, "password", password));
    }

    @Test
    void loginAndLogoutAsSubAccount() {
        post("/subUser/saveSA", json("uid", 7, "userSign", 7000, "userName", "amy", "domain", "d.com",
                "userPassword", "pw", "userPhone", "1300"));
        // The request carries no sub_sign; one is generated on save, so it is read back here to
        // compare with the login result.
        long subSign = jdbc.queryForObject("select sub_sign from s_sub_user where user_name='amy'", Long.class);
        JsonNode ok = login("amy@d.com", "pw");
        assertThat(ok.get("pass").asBoolean()).isTrue();
        // The userId a login answers is the sub_sign, not the uid 7 or the userSign 7000 that were
        // sent.
        assertThat(ok.get("userId").asLong()).isEqualTo(subSign);
        assertThat(ok.get("userType").asText()).isEqualTo("SAMH");
        // The saved userPhone comes back under the name mobile, and userSign comes back as a
        // number.
        assertThat(ok.at("/attachment/mobile").asText()).isEqualTo("1300");
        assertThat(ok.at("/attachment/userSign").asLong()).isEqualTo(7000);
        // The three failures give three separate messages: wrong password, unknown domain e.com,
        // and an account with no @domain part.
        assertThat(login("amy@d.com", "bad").get("message").asText()).isEqualTo("密码错误");
        assertThat(login("amy@e.com", "pw").get("message").asText()).isEqualTo("账号不存在或禁用");
        assertThat(login("amy", "pw").get("message").asText()).isEqualTo("子账号格式异常");
        // Setting state 0 on every row disables amy, so the correct password no longer passes.
        jdbc.update("update s_sub_user set state=0");
        assertThat(login("amy@d.com", "pw").get("pass").asBoolean()).isFalse();
        // Logout is keyed by the sub_sign and the user type.
        assertThat(post("/sso/user/logout/SAMH", json("userId", subSign, "userType", "SAMH")).get("success").asBoolean()).isTrue();
    }

    @Test
    void userManagementOfSubAccounts() {
        // The sub-account metadata lists subSign as its first column.
        assertThat(post("/sso/user/load-metadata/SAMH", null).at("/metadata/0/column").asText()).isEqualTo("subSign");
        assertThat(post("/sso/user/add/SAMH", json("uid", 7, "userSign", 7000, "userName", "ben", "domain", "d.com",
                "userPassword", "pw")).get("success").asBoolean()).isTrue();
        // Adding the same user name a second time is refused with a duplicate-name message, not an
        // exception.
        assertThat(post("/sso/user/add/SAMH", json("uid", 7, "userSign", 7000, "userName", "ben", "domain", "d.com",
                "userPassword", "pw")).get("message").asText()).isEqualTo("用户名已存在");
        long sign = jdbc.queryForObject("select sub_sign from s_sub_user where user_name='ben'", Long.class);
        // Edits are keyed by sign, the same value as sub_sign.
        assertThat(post("/sso/user/edit/SAMH", json("sign", sign, "remark", "r")).get("success").asBoolean()).isTrue();
        assertThat(post("/sso/user/update-password/SAMH", json("userId", sign, "password", "np")).get("success").asBoolean()).isTrue();
        // Proves that the new password np took effect, because the login uses it.
        assertThat(login("ben@d.com", "np").get("pass").asBoolean()).isTrue();
        // With no password field, the update is rejected with the empty-password message.
        assertThat(post("/sso/user/update-password/SAMH", json("userId", sign)).get("message").asText()).isEqualTo("密码不能为空");
        JsonNode attrs = post("/sso/user/get-user-attrs/SAMH", json("userId", sign));
        assertThat(attrs.get("remark").asText()).isEqualTo("r");
        // The attribute lookup leaves out both the password hash and its salt.
        assertThat(attrs.has("userPassword") || attrs.has("pwdSalt")).isFalse();
        JsonNode page = post("/sso/user/list/SAMH", json("page", 1, "limit", 10));
        // Only ben's row is expected, so total is 1 and the first row's sign is his.
        assertThat(page.get("total").asInt()).isEqualTo(1);
        assertThat(page.at("/rows/0/sign").asLong()).isEqualTo(sign);
        assertThat(post("/sso/user/exists-user/SAMH", json("userId", sign)).asBoolean()).isTrue();
        // Delete takes a list of userIds. Afterwards exists-user is false, and editing the same
        // sign reports that the user does not exist.
        assertThat(post("/sso/user/delete/SAMH", json("userIds", list(sign))).get("success").asBoolean()).isTrue();
        assertThat(post("/sso/user/exists-user/SAMH", json("userId", sign)).asBoolean()).isFalse();
        assertThat(post("/sso/user/edit/SAMH", json("sign", sign)).get("message").asText()).isEqualTo("用户不存在");
    }
}
