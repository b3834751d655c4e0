/*
 * Tests the /subUserParam endpoints end to end through the base class's call helper. Results are
 * checked both in the JSON responses and directly in the s_sub_param and s_sub_user tables. Each
 * test works on rows keyed by its own random base number, so tests do not see each other's data.
 */
package com.dorvilin.security.node.user;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/** 子账号参数接口 /subUserParam/* */
class SubUserParamJobsTest extends SubUserTestBase {

    /**
     * Finds a parameter row's id by the current main account number and key. queryForObject throws
     * unless exactly one row matches, so the key must have been saved once for this base.
     */
    int paramId(String key) {
        return jdbc.queryForObject("select id from s_sub_param where uid=? and user_key=?", Integer.class, base, key);
    }

    @Test
    void listAndRead() throws Exception {
        // Seeds two parameters in one batch. Only sub_count is marked isRead '0', and the filtered
        // listing below depends on that.
        call("/subUserParam/updateByAD", "[{'uid':%s,'userSign':%s,'key':'sub_count','value':'3','isRead':'0'},"
                + "{'uid':%s,'userSign':%s,'key':'other','value':'v'}]", base, base * 1000L, base, base * 1000L);
        // The expected JSON has a display name filled in for sub_count and a null name for the key
        // other.
        assertThat(call("/subUserParam/listByUser", "{'uid':%s}", base))
                .contains("{\"id\":" + paramId("sub_count") + ",\"key\":\"sub_count\",\"name\":\"子账号数量\",\"value\":\"3\"}")
                .contains("\"key\":\"other\",\"name\":null");
        assertThat(call("/subUserParam/listByUser", "{'uid':%s,'isRead':'0'}", base)).doesNotContain("other");
        assertThat(call("/subUserParam/getByUser", "{'uid':%s,'key':'sub_count'}", base)).contains("\"value\":\"3\"");
    }

    @Test
    void saveAndReadDomain() throws Exception {
        assertThat(call("/subUserParam/saveDomain", "{'uid':%s,'userSign':%s,'value':'t%s.com'}", base, base * 1000L, base)).isEqualTo("true");
        assertThat(call("/subUserParam/getDomain", "{'uid':%s}", base)).isEqualTo("t" + base + ".com");
        // A second domain for the same uid is refused as already created. A different uid (base +
        // 1) claiming the same domain is refused as a duplicate.
        refused("域名已创建", "/subUserParam/saveDomain", "{'uid':%s,'userSign':1,'value':'x%s.com'}", base, base);
        refused("域名重复", "/subUserParam/saveDomain", "{'uid':%s,'userSign':1,'value':'t%s.com'}", base + 1, base);
    }

    @Test
    void bulkByUserSkipsLockedKeysAndByPlatform() throws Exception {
        int sub = saveSA("amy", "");
        call("/subUserParam/saveDomain", "{'uid':%s,'userSign':%s,'value':'t%s.com'}", base, base * 1000L, base);
        // 平台新增：主账号标识一并存下
        call("/subUserParam/updateByAD", "[{'uid':%s,'userSign':%s,'key':'sub_count','value':'3'}]", base, base * 1000L);
        assertThat(jdbc.queryForObject("select user_sign from s_sub_param where id=?", Long.class, paramId("sub_count"))).isEqualTo(base * 1000L);
        // 用户修改：域名锁定被跳过
        assertThat(call("/subUserParam/updateByUser", "[{'id':%s,'key':'domain','value':'y.com'}]", paramId("domain"))).isEqualTo("false");
        assertThat(call("/subUserParam/updateByUser", "[{'id':%s,'key':'domain','value':'y.com'},{'id':%s,'key':'sub_count','value':'4'}]",
                paramId("domain"), paramId("sub_count"))).isEqualTo("true");
        assertThat(call("/subUserParam/getDomain", "{'uid':%s}", base)).isEqualTo("t" + base + ".com");
        assertThat(call("/subUserParam/getByUser", "{'uid':%s,'key':'sub_count'}", base)).contains("\"value\":\"4\"");
        // 平台改域名：子账号的域名随之改
        assertThat(call("/subUserParam/updateByAD", "[{'id':%s,'key':'domain','value':'n%s.com'}]", paramId("domain"), base)).isEqualTo("true");
        assertThat(jdbc.queryForObject("select domain from s_sub_user where id=?", String.class, sub)).isEqualTo("n" + base + ".com");
    }
}
