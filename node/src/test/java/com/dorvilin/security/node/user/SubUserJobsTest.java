/*
 * Exercises the /subUser endpoints end to end. Each test creates sub-accounts with saveSA, sends
 * requests with call or expects a refusal message with refused, then checks stored rows through
 * jdbc and the codes and notices verified on assist. Requests use base as the main account number
 * and base * 1000 as its sign.
 */
package com.dorvilin.security.node.user;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

/** 子账号接口 /subUser/* */
class SubUserJobsTest extends SubUserTestBase {

    @Test
    void createWithRolesNameTakenAndLimit() throws Exception {
        int id = saveSA("amy", "");
        assertThat(subSign(id)).isNotNull();
        // The name amy is already taken, so this second create is refused even though it gives a
        // different userSign.
        refused("用户名已存在", "/subUser/saveSA", "{'uid':%s,'userSign':1,'userName':'amy','domain':'t%s.com','userPassword':'x'}", base, base);
        assertThat(call("/subUser/saveSAAndRole", "{'uid':%s,'userSign':%s,'userName':'ben','domain':'t%s.com','userPassword':'pw',"
                + "'userType':'SAMH','roleScopeList':[{'roleId':1}]}", base, base * 1000L, base)).isEqualTo("true");
        // The role link is keyed by the new row's sub_sign, not its integer id, and exactly one
        // SAMH row with role 1 must exist.
        assertThat(jdbc.queryForObject("select count(*) from s_role_user r join s_sub_user s on r.user_id=s.sub_sign"
                + " where s.uid=? and r.user_type='SAMH' and r.role_id=1", Integer.class, base)).isEqualTo(1);
        // 子账号数量上限取参数 sub_count
        call("/subUserParam/updateByAD", "[{'uid':%s,'userSign':%s,'key':'sub_count','value':'2'}]", base, base * 1000L);
        // amy and ben already exist, so with sub_count set to 2, a third account would exceed the
        // limit and is refused.
        refused("子账号数量达到上限", "/subUser/saveSA", "{'uid':%s,'userSign':1,'userName':'cat','domain':'t%s.com','userPassword':'x'}", base, base);
    }

    @Test
    void changePasswordByMainUserCode() throws Exception {
        int id = saveSA("amy", "");
        String before = jdbc.queryForObject("select user_password from s_sub_user where id=?", String.class, id);
        // The request names no sub-account, yet the code goes to "139" + base and the endpoint
        // returns the msgId, m1.
        assertThat(call("/subUser/sendUpdatePwd", "{'msgId':'m1','language':'zh'}")).isEqualTo("m1");
        verify(assist).sendCode("139" + base, "m1", "zh", "修改密码验证码");
        // A wrong msgCode is refused. The code 'ok' under the same msgId then succeeds, and the
        // stored password value changes.
        refused("验证码错误", "/subUser/updateSAPwd", "{'id':%s,'userPassword':'n','msgId':'m1','msgCode':'bad'}", id);
        assertThat(call("/subUser/updateSAPwd", "{'id':%s,'userPassword':'n','msgId':'m1','msgCode':'ok'}", id)).isEqualTo("true");
        assertThat(jdbc.queryForObject("select user_password from s_sub_user where id=?", String.class, id)).isNotEqualTo(before);
    }

    @Test
    void bindEmail() throws Exception {
        int id = saveSA("amy", "");
        // The code goes to the new address, and the later update with msgId e1 writes that address
        // into user_email.
        call("/subUser/sendBindEmail", "{'id':%s,'email':'a@x.com','msgId':'e1','language':'zh'}", id);
        verify(assist).sendCode("a@x.com", "e1", "zh", "邮箱认证");
        assertThat(call("/subUser/updateBindEmail", "{'id':%s,'email':'a@x.com','msgId':'e1','msgCode':'ok'}", id)).isEqualTo("true");
        assertThat(jdbc.queryForObject("select user_email from s_sub_user where id=?", String.class, id)).isEqualTo("a@x.com");
    }

    @Test
    void changePhoneAndEmailWithNotices() throws Exception {
        int id = saveSA("amy", ",'userPhone':'1300','userEmail':'old@x.com','language':'en'");
        // The change code goes to the new number 1311, in the request's language zh.
        call("/subUser/sendUpdateEP", "{'id':%s,'mobile':'1311','msgId':'p','language':'zh'}", id);
        verify(assist).sendCode("1311", "p", "zh", "手机号码变更");
        assertThat(call("/subUser/updateEP", "{'id':%s,'mobile':'1311','msgId':'p','msgCode':'ok'}", id)).isEqualTo("true");
        // The notice goes to the old number 1300 in the account's stored language en, listing the
        // old value and then the new one.
        verify(assist).sendPMsg("en", "1300", "手机号码变更通知", Arrays.asList("1300", "1311"));
        assertThat(call("/subUser/updateEP", "{'id':%s,'email':'new@x.com','msgId':'e','msgCode':'ok'}", id)).isEqualTo("true");
        // 邮箱变更通知发往原邮箱
        verify(assist).sendEMsg("en", "old@x.com", "邮箱变更通知", Arrays.asList("old@x.com", "new@x.com"));
        // An email change notifies by email only; no phone message may carry the email-change
        // subject.
        verify(assist, never()).sendPMsg(any(), any(), eq("邮箱变更通知"), any());
        assertThat(jdbc.queryForMap("select user_phone p, user_email e from s_sub_user where id=?", id))
                .containsEntry("p", "1311").containsEntry("e", "new@x.com");
    }

    @Test
    void disableRestoreAndDeleteForGood() throws Exception {
        int id = saveSA("amy", "");
        Long sign = subSign(id);
        // State 0 disables the sub-account, so a send request for it is refused; state 1 then
        // restores it.
        call("/subUser/deleteSA", "{'id':%s,'state':0}", id);
        refused("用户不存在或已被禁用", "/subUser/sendBindEmail", "{'id':%s,'email':'a@x.com'}", id);
        call("/subUser/deleteSA", "{'id':%s,'state':1}", id);
        call("/subUser/sendBindEmail", "{'id':%s,'email':'a@x.com','msgId':'e'}", id);
        // The hard delete must also remove push rows and role rows keyed by this sub-account's
        // sign, so the three counts below must add up to zero.
        jdbc.update("insert into s_user_push(uid,user_sign,open_id,type,state) values(?,?,'o','oa',1)", id, sign);
        jdbc.update("insert into s_role_user(role_id,user_id,user_type,state) values(1,?,'SAMH',1)", sign);
        assertThat(call("/subUser/deleteSAReal", "{'id':%s}", id)).isEqualTo("true");
        assertThat(jdbc.queryForObject("select (select count(*) from s_sub_user where id=?) + (select count(*) from s_user_push"
                + " where user_sign=?) + (select count(*) from s_role_user where user_id=?)", Integer.class, id, sign, sign)).isZero();
    }

    @Test
    void renameOnce() throws Exception {
        int id = saveSA("amy", "");
        assertThat(call("/subUser/updateName", "{'id':%s,'userName':'amy2'}", id)).isEqualTo("true");
        // A second rename is refused, and the first new name stays.
        refused("用户名已修改过不能重复修改", "/subUser/updateName", "{'id':%s,'userName':'amy3'}", id);
        assertThat(jdbc.queryForObject("select user_name from s_sub_user where id=?", String.class, id)).isEqualTo("amy2");
    }

    @Test
    void editWithRoles() throws Exception {
        int id = saveSA("amy", "");
        assertThat(call("/subUser/updateOther", "{'id':%s,'remark':'r1','userPhone':'15'}", id)).isEqualTo("true");
        // This edit omits userPhone, yet phone 15 from the first edit survives; the remark becomes
        // r2 and role 1 gets linked.
        assertThat(call("/subUser/updateOtherWithRole", "{'id':%s,'remark':'r2','userType':'SAMH','roleScopeList':[{'roleId':1}]}", id))
                .isEqualTo("true");
        assertThat(jdbc.queryForMap("select remark, user_phone from s_sub_user where id=?", id)).containsValues("r2", "15");
        assertThat(jdbc.queryForObject("select count(*) from s_role_user where user_id=? and role_id=1", Integer.class, subSign(id))).isEqualTo(1);
    }

    @Test
    void listByOffsetAndPageWithSearchAndOrder() throws Exception {
        saveSA("amy", "");
        saveSA("bob", "");
        saveSA("abe", "");
        // Sorted by name descending, the rows are bob, amy, abe; offset 1 skips bob, leaving amy
        // and abe.
        assertThat(call("/subUser/listOffsetSA", "{'userSign':%s,'offset':1,'limit':5,'order':'user_name desc'}", base * 1000L))
                .contains("\"amy\"").contains("\"abe\"").doesNotContain("\"bob\"");
        // Search 'a' matches amy and abe but not bob, so total is 2. With limit 1 only amy,
        // created first, appears, and the order value 'id;drop' still returns that page.
        String page = call("/subUser/listPageSA", "{'userSign':%s,'page':1,'limit':1,'search':'a','order':'id;drop'}", base * 1000L);
        assertThat(page).contains("\"total\":2").contains("\"amy\"").doesNotContain("\"abe\"");
    }

    @Test
    void readByIdOrSign() throws Exception {
        int id = saveSA("amy", "");
        // Lookup works by id or by subSign, and the response text contains no "pwd".
        assertThat(call("/subUser/getSA", "{'id':%s}", id)).contains("\"userName\":\"amy\"").doesNotContain("pwd");
        assertThat(call("/subUser/getSA", "{'subSign':%s}", subSign(id))).contains("\"id\":" + id);
    }

    @Test
    void mainUserSubAccountsWithRolesAndCounts() throws Exception {
        for (String name : new String[]{"amy", "bob"}) {
            jdbc.update("insert into s_role_user(role_id,user_id,user_type,state) values(1,?,'SAMH',1)", subSign(saveSA(name, "")));
        }
        String page = call("/subUser/getSubUserByUserId", "{'userId':%s,'page':1,'limit':10}", base * 1000L);
        assertThat(page).contains("\"total\":2").contains("\"roleUser\":[{").contains("\"roleId\":1");
        // Both sub-accounts hold role 1, so the count map reports role 1 with 2 users.
        assertThat(call("/subUser/getSubUserCountByUserId", "{'userId':%s,'page':1,'limit':1}", base * 1000L))
                .isEqualTo("{\"roleUserMap\":{\"1\":2}}");
    }
}
