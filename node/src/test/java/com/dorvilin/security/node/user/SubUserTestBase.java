/*
 * Shared setup for the sub-account endpoint tests. It boots an empty auto-configured Spring Boot
 * application against the MariaDB test schema, replaces SubNodeAssistService with a Mockito mock,
 * and drives endpoints through MockMvc with a Base64 login header. setUp picks a fresh random base
 * before each test, and the mock answers, the login header and the helpers all derive ids, signs,
 * domains and mobiles from it. Subclasses therefore rely on setUp having run before any helper is
 * used, which JUnit's @BeforeEach ordering provides.
 */
package com.dorvilin.security.node.user;

import com.dorvilin.security.node.SubNodeAssistService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 子账号各接口的测试基类：节点经自动配置装入，数据在 MariaDB 的 security_node_test；
 * 宿主的辅助服务以 Mockito 代替（验证码 "ok" 为对，绑定码 oa#{base 后六位} 对应 openid）。
 * 每次运行取随机的主账号编号，互不干扰。
 */
@SpringBootTest(classes = SubUserTestBase.App.class, properties = {
        "spring.datasource.url=jdbc:mariadb://localhost:3306/security_node_test",
        "spring.datasource.username=security", "spring.datasource.password=security",
        "spring.datasource.initialization-mode=always", "spring.datasource.schema=classpath:sql/security-node-schema.sql",
        "mybatis.mapper-locations=classpath*:mapper/node/*.xml", "pagehelper.helper-dialect=mysql",
        "spring.cloud.consul.enabled=false"})
@AutoConfigureMockMvc
abstract class SubUserTestBase {

    // Empty configuration class: with @EnableAutoConfiguration, the classpath and the properties
    // above decide which beans load.
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    // Static, so the counter keeps climbing across every test in the JVM and generated sub signs
    // do not repeat, even if two tests draw the same base.
    private static final AtomicLong SEQ = new AtomicLong();

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbc;

    @MockBean
    SubNodeAssistService assist;

    /** 主账号编号；主账号标识为 base*1000，域名 t{base}.com */
    int base;

    @BeforeEach
    void setUp() throws Exception {
        // Six-digit main account number in [100000, 900000). For example, 123456 gives main sign
        // 123456000, domain t123456.com and bind code oa#123456.
        base = ThreadLocalRandom.current().nextInt(100_000, 900_000);
        // Each created sub sign is base*1000 plus the next counter value. For example, base 123456
        // on the first call gives 123456001.
        when(assist.createSubSign(any())).thenAnswer(i -> base * 1000L + SEQ.incrementAndGet());
        // sendCode answers with its own second argument.
        when(assist.sendCode(anyString(), anyString(), any(), anyString())).thenAnswer(i -> i.getArgument(1));
        // Only the code "ok" passes. Any other code falls through to Mockito's default false.
        when(assist.checkCode(anyString(), anyString(), eq("ok"))).thenReturn(true);
        // Only oa#{base} resolves to an openid (open-{base}). Any other code gets Mockito's
        // default null.
        when(assist.getOpenidByCode("oa#" + base)).thenReturn("open-" + base);
    }

    /** 单引号写的 JSON，%s 依次填入 */
    String call(String path, String json, Object... args) throws Exception {
        // Fills the %s slots, then turns every single quote into a double quote, so "{'uid':%s}"
        // with 5 becomes {"uid":5}. Quotes inside values are swapped too. The body is returned as
        // UTF-8 whatever the HTTP status, and every request carries the logged-in main user
        // header.
        return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON)
                        .header("X-SSO-User-Info", mainUserHeader())
                        .content(String.format(json, args).replace('\'', '"')))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /** 接口拒绝时抛出的节点异常的信息 */
    void refused(String message, String path, String json, Object... args) {
        // A refusal shows up as an exception wrapped by MockMvc. Only its root cause message is
        // compared, so the endpoint must throw rather than return an error body.
        assertThatThrownBy(() -> call(path, json, args)).hasRootCauseMessage(message);
    }

    /** 已登录主账号：手机 139{base} */
    String mainUserHeader() {
        // For base 123456 this yields userId 123456000, userType MH and mobile 139123456. The text
        // is ASCII only, so the default-charset getBytes does not change it.
        String info = String.format("{\"userId\":%d,\"userType\":\"MH\",\"attachment\":{\"mobile\":\"139%d\"}}", base * 1000L, base);
        return Base64.getEncoder().encodeToString(info.getBytes());
    }

    /** 新建子账号，返回其 id */
    int saveSA(String name, String extra) throws Exception {
        // extra is spliced in raw after the password field. It must be empty or start with a
        // comma, for example ",'x':1".
        call("/subUser/saveSA", "{'uid':%s,'userSign':%s,'userName':'%s','domain':'t%s.com','userPassword':'pw'%s}",
                base, base * 1000L, name, base, extra);
        // Reads the new id back by uid and user name, so names must be unique within one base or
        // queryForObject throws.
        return jdbc.queryForObject("select id from s_sub_user where uid=? and user_name=?", Integer.class, base, name);
    }

    // Reads the sub sign stored for a sub-account row; throws if the id has no row.
    Long subSign(int id) {
        return jdbc.queryForObject("select sub_sign from s_sub_user where id=?", Long.class, id);
    }
}
