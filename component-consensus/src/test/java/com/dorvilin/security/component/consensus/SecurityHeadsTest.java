/*
 * Tests the consensus configuration in a small application-context runner. The SSO, application
 * and security headers are read from the current servlet request in plain JSON or Base64. Gateway
 * headers are written through Zuul's RequestContext in Base64 and read back. Local mode reads
 * header values from a classpath file. The tests also cover role-scope lookups, set membership of
 * users and resources, and ServiceAop calling the bean registered for the user's type. Each test
 * binds its own mock request to the thread, and clear() removes it and the Zuul context
 * afterwards, so no headers carry into the next test.
 */
package com.dorvilin.security.component.consensus;

import com.dorvilin.common.internatonal.InternationalAdapter;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.consensus.map.SecurityResource;
import com.dorvilin.security.component.consensus.map.UniversalUser;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.consensus.tool.SecurityHeadService;
import com.dorvilin.security.component.consensus.utils.HeadUtils;
import com.dorvilin.security.component.consensus.utils.RoleScopeUtil;
import com.dorvilin.security.component.consensus.utils.ServiceAop;
import com.dorvilin.security.framework.node.dto.ScopeInfo;
import com.dorvilin.security.framework.node.dto.TypeScopeInfos;
import com.dorvilin.security.framework.node.em.RoleScopeEnum;
import com.netflix.zuul.context.RequestContext;
import com.ysscale.framework.utils.SpringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class SecurityHeadsTest {

    /**
     * Loads only property binding and ConsensusConfiguration, so each test sees just the beans
     * that configuration declares.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner().withConfiguration(
            AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class, ConsensusConfiguration.class));

    @AfterEach
    void clear() {
        RequestContextHolder.resetRequestAttributes();
        RequestContext.getCurrentContext().unset();
    }

    @Test
    void servletHeadersInJsonOrBase64() {
        MockHttpServletRequest request = bind();
        // The SSO header is Base64 JSON, while the application header on the next line is plain
        // JSON. Both are expected to parse.
        request.addHeader("X-SSO-User-Info", JSONUtils.objectToUTF8Base64Code(new SsoUserInfo(7L, "MH")));
        request.addHeader("X-Application-Info", "{\"appId\":\"app1\"}");
        request.addHeader("X-Company", "DorviLin Ltd");
        // The device info read from this agent string is expected to start with Windows.
        request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
        runner.run(ctx -> {
            SecurityHeadService heads = ctx.getBean(SecurityHeadService.SECURITY, SecurityHeadService.class);
            assertThat(heads.SSO_USER_INFO().getUserId()).isEqualTo(7L);
            assertThat(heads.APPLICATION_INFO().getAppId()).isEqualTo("app1");
            // With no security header, the accessor answers null instead of throwing.
            assertThat(heads.SECURITY_INFO_HEADER()).isNull();
            // An unknown key translates to null, not to the key itself.
            assertThat(ctx.getBean(InternationalAdapter.class).translation("JSL-x", "en")).isNull();
        });
        // No language header is set, so language falls back to zh-CHS.
        assertThat(HeadUtils.language(request)).isEqualTo("zh-CHS");
        assertThat(HeadUtils.checkCompany(request)).isTrue();
        assertThat(HeadUtils.deviceInfo(request)).startsWith("Windows");
        // RoleScopeUtil reads the same thread-bound request outside the runner, so the SSO header
        // is still found.
        assertThat(RoleScopeUtil.getUserInfo().getUserType()).isEqualTo("MH");
    }

    @Test
    void zuulHeadersAreWrittenAsBase64AndReadBack() {
        runner.run(ctx -> {
            SecurityHeadService heads = ctx.getBean(SecurityHeadService.SECURITY, SecurityHeadService.class);
            // set writes the value into Zuul's request headers under a lower-case key, as the next
            // line reads it.
            heads.set("X-Application-Info", new ApplicationInfo("app2"));
            String raw = RequestContext.getCurrentContext().getZuulRequestHeaders().get("x-application-info");
            // Stored as Base64, not raw JSON. ZUUL_APPLICATION_INFO decodes it back to app2.
            assertThat(JSONUtils.isJSON(raw)).isFalse();
            assertThat(heads.ZUUL_APPLICATION_INFO().getAppId()).isEqualTo("app2");
        });
    }

    @Test
    void localModeReadsTheClasspathFile() {
        bind();
        // Local mode takes header values from security-head.json on the test classpath, and the
        // asserted type LOCAL comes from that file.
        runner.withPropertyValues("dorvilin.security.head.local=true", "dorvilin.security.head.path=security-head.json")
                .run(ctx -> assertThat(ctx.getBean(SecurityHeadService.SECURITY, SecurityHeadService.class)
                        .SSO_USER_INFO().getUserType()).isEqualTo("LOCAL"));
    }

    @Test
    void roleScopesFromTheSecurityHeader() {
        ScopeInfo store = new ScopeInfo();
        store.setScopeId("10");
        store.setScopeSign("shop-10");
        TypeScopeInfos scopes = new TypeScopeInfos();
        // Only the shop scope is filled, with one entry: id 10, sign shop-10.
        scopes.put(RoleScopeEnum.店铺范围.getScope(), Collections.singletonList(store));
        SecurityInfo info = new SecurityInfo();
        info.setTypeScopeInfos(scopes);
        bind().addHeader("X-Security-Info", JSONUtils.objectToUTF8Base64Code(info));

        TypeScopeInfos read = RoleScopeUtil.getScopeInfo();
        // Id 10 is found under the shop scope. The sign is not found under the device scope, which
        // has no entries.
        assertThat(RoleScopeUtil.containsId("10", RoleScopeEnum.店铺范围, read)).isTrue();
        assertThat(RoleScopeUtil.containsSign("shop-10", RoleScopeEnum.设备范围, read)).isFalse();
        // idMap is keyed by scope id and signMap by scope sign, both for the shop scope.
        assertThat(RoleScopeUtil.idMap(RoleScopeEnum.店铺范围)).containsOnlyKeys("10");
        assertThat(RoleScopeUtil.signMap(RoleScopeEnum.店铺范围).get("shop-10").getScopeId()).isEqualTo("10");
        // The warehouse scope has no entries, so the list is null or empty.
        assertThat(RoleScopeUtil.listScopeInfo(RoleScopeEnum.仓库范围)).isNullOrEmpty();
    }

    @Test
    void usersAndResourcesKeepTheirEntries() {
        // setId returns the user, so calls chain. Users with ids 1 and 2 stay distinct in a hash
        // set.
        assertThat(new HashSet<>(Arrays.asList(new UniversalUser().setId(1), new UniversalUser().setId(2)))).hasSize(2);
        SecurityResource resource = new SecurityResource(true);
        // The appId key is present but empty, and each apply call fills it from the given
        // application.
        resource.put("appId", "");
        assertThat(resource.apply(new ApplicationInfo("app1")).get("appId")).isEqualTo("app1");
        // A second apply with app2 replaces app1, so each call reflects its own application.
        assertThat(resource.apply(new ApplicationInfo("app2")).get("appId")).isEqualTo("app2");
        assertThat(resource.isValid()).isTrue();
    }

    @Test
    void serviceAopSwitchesToTheUserTypesBeanAndKeepsItsException() throws Exception {
        // The MH user type in this header selects the type-specific bean below.
        bind().addHeader("X-SSO-User-Info", JSONUtils.objectToUTF8Base64Code(new SsoUserInfo(7L, "MH")));
        ProceedingJoinPoint point = mock(ProceedingJoinPoint.class);
        MethodSignature signature = mock(MethodSignature.class);
        when(point.getTarget()).thenReturn(new Greeter());
        when(point.getSignature()).thenReturn(signature);
        when(signature.getMethod()).thenReturn(Greeter.class.getMethod("greet", String.class));
        // The join point looks like a call of greet("amy") on a plain Greeter.
        when(point.getArgs()).thenReturn(new Object[]{"amy"});
        // SpringUtil and MHGreeter are the only beans. The message "amy 忙" can only come from
        // MHGreeter, so the call reached that bean, and its exception comes out with its type and
        // message unchanged.
        new ApplicationContextRunner().withBean(SpringUtil.class).withBean(MHGreeter.class).run(ctx ->
                assertThatThrownBy(() -> new ServiceAop().around(point)).isInstanceOf(IllegalStateException.class).hasMessage("amy 忙"));
    }

    /**
     * Public with a public method, so getMethod can find greet by reflection.
     */
    public static class Greeter {
        public String greet(String name) {
            return "hi " + name;
        }
    }

    public static class MHGreeter extends Greeter {
        @Override
        public String greet(String name) {
            throw new IllegalStateException(name + " 忙");
        }
    }

    /**
     * Installs a new mock request as the thread's current request and returns it. Headers added
     * afterwards are still seen, because the bound object is the same.
     */
    private static MockHttpServletRequest bind() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        return request;
    }
}
