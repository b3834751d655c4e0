/*
 * Tests the /user-push binding endpoints. A bind code that the mocked assist service resolves to
 * open-{base} creates an s_user_push row, which the tests then list, read by openid, disable and
 * delete. row() reads that row straight from the table to check what the endpoints stored.
 */
package com.dorvilin.security.node.user;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/** 公众号推送绑定接口 /user-push/* */
class UserPushJobsTest extends SubUserTestBase {

    /**
     * Expects exactly one row for this test's openid; queryForMap throws on zero or several rows.
     */
    Map<String, Object> row() {
        return jdbc.queryForMap("select id, uid, user_sign, open_id, type, state from s_user_push where open_id=?", "open-" + base);
    }

    @Test
    void bindByCode() throws Exception {
        assertThat(call("/user-push/savePush", "{'bindId':%s,'bindSign':%s,'code':'oa#%s'}", base, base * 1000L, base)).isEqualTo("true");
        // The stored row carries uid from bindId, user_sign from bindSign, and type oa.
        assertThat(row()).containsEntry("uid", base).containsEntry("type", "oa").containsEntry("user_sign", base * 1000L);
        // Binding the same code again is refused because the openid is taken. A code unknown to
        // the mock, which resolves to null, is refused with the code-error message.
        refused("公众号已被绑定", "/user-push/savePush", "{'bindId':1,'bindSign':1,'code':'oa#%s'}", base);
        refused("验证码错误", "/user-push/savePush", "{'bindId':1,'bindSign':1,'code':'oa#000000'}");
    }

    @Test
    void listAndReadByOpenId() throws Exception {
        call("/user-push/savePush", "{'bindId':%s,'bindSign':%s,'code':'oa#%s'}", base, base * 1000L, base);
        assertThat(call("/user-push/listByUser", "{'bindSign':%s}", base * 1000L)).contains("\"openId\":\"open-" + base + "\"");
        // Filtering by a type other than oa returns an empty list.
        assertThat(call("/user-push/listByUser", "{'bindSign':%s,'type':'es'}", base * 1000L)).isEqualTo("[]");
        assertThat(call("/user-push/getByOpenId", "{'openId':'open-%s','type':'oa'}", base)).contains("\"uid\":" + base);
        // 空 openId 不得取到他人的绑定
        refused("OpenId不能为空", "/user-push/getByOpenId", "{'openId':'','type':'oa'}");
    }

    @Test
    void disableOrDelete() throws Exception {
        call("/user-push/savePush", "{'bindId':%s,'bindSign':%s,'code':'oa#%s'}", base, base * 1000L, base);
        Object id = row().get("id");
        // With state 0 the row is only disabled: it keeps uid and type but drops out of listings.
        // Without a state, the same call deletes the row outright.
        assertThat(call("/user-push/delPush", "{'id':%s,'state':0}", id)).isEqualTo("true");
        assertThat(row()).containsEntry("state", 0).containsEntry("uid", base).containsEntry("type", "oa");
        assertThat(call("/user-push/listByUser", "{'bindSign':%s}", base * 1000L)).isEqualTo("[]");
        assertThat(call("/user-push/delPush", "{'id':%s}", id)).isEqualTo("true");
        assertThat(jdbc.queryForObject("select count(*) from s_user_push where id=?", Integer.class, id)).isZero();
    }
}
