package com.dorvilin.security.component.consensus;

import com.dorvilin.common.internatonal.InternationalAdapter;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.consensus.tool.SecurityHeadService;
import com.dorvilin.security.component.consensus.utils.HeadUtils;
import com.dorvilin.security.component.consensus.utils.RoleScopeUtil;
import com.dorvilin.security.framework.node.dto.ScopeInfo;
import com.dorvilin.security.framework.node.dto.TypeScopeInfos;
import com.dorvilin.security.framework.node.em.RoleScopeEnum;
import com.netflix.zuul.context.RequestContext;

import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.assertj.core.api.Assertions.assertThat;

class SecurityHeadsTest {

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
        request.addHeader("X-SSO-User-Info", JSONUtils.objectToUTF8Base64Code(new SsoUserInfo(7L, "MH")));
        request.addHeader("X-Application-Info", "{\"appId\":\"app1\"}");
        request.addHeader("X-Company", "DorviLin Ltd");
        request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
        runner.run(ctx -> {
            SecurityHeadService heads = ctx.getBean(SecurityHeadService.SECURITY, SecurityHeadService.class);
            assertThat(heads.SSO_USER_INFO().getUserId()).isEqualTo(7L);
            assertThat(heads.APPLICATION_INFO().getAppId()).isEqualTo("app1");
            assertThat(heads.SECURITY_INFO_HEADER()).isNull();
            assertThat(ctx.getBean(InternationalAdapter.class).translation("JSL-x", "en")).isNull();
        });
        assertThat(HeadUtils.language(request)).isEqualTo("zh-CHS");
        assertThat(HeadUtils.checkCompany(request)).isTrue();
        assertThat(HeadUtils.deviceInfo(request)).startsWith("Windows");
        assertThat(RoleScopeUtil.getUserInfo().getUserType()).isEqualTo("MH");
    }

    @Test
    void zuulHeadersAreWrittenAsBase64AndReadBack() {
        runner.run(ctx -> {
            SecurityHeadService heads = ctx.getBean(SecurityHeadService.SECURITY, SecurityHeadService.class);
            heads.set("X-Application-Info", new ApplicationInfo("app2"));
            String raw = RequestContext.getCurrentContext().getZuulRequestHeaders().get("x-application-info");
            assertThat(JSONUtils.isJSON(raw)).isFalse();
            assertThat(heads.ZUUL_APPLICATION_INFO().getAppId()).isEqualTo("app2");
        });
    }

    @Test
    void localModeReadsTheClasspathFile() {
        bind();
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
        scopes.put(RoleScopeEnum.店铺范围.getScope(), Collections.singletonList(store));
        SecurityInfo info = new SecurityInfo();
        info.setTypeScopeInfos(scopes);
        bind().addHeader("X-Security-Info", JSONUtils.objectToUTF8Base64Code(info));

        TypeScopeInfos read = RoleScopeUtil.getScopeInfo();
        assertThat(RoleScopeUtil.containsId("10", RoleScopeEnum.店铺范围, read)).isTrue();
        assertThat(RoleScopeUtil.containsSign("shop-10", RoleScopeEnum.设备范围, read)).isFalse();
        assertThat(RoleScopeUtil.idMap(RoleScopeEnum.店铺范围)).containsOnlyKeys("10");
        assertThat(RoleScopeUtil.signMap(RoleScopeEnum.店铺范围).get("shop-10").getScopeId()).isEqualTo("10");
        assertThat(RoleScopeUtil.listScopeInfo(RoleScopeEnum.仓库范围)).isNullOrEmpty();
    }

    private static MockHttpServletRequest bind() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        return request;
    }
}
