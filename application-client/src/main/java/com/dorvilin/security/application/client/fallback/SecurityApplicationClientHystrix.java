/*
 * Spring bean implementing SecurityApplicationClient whose methods never read their arguments or
 * call anything remote, and answer each call with a fixed result or an exception. Query methods
 * either throw a checked exception the caller must handle, or return a default: false, null, an
 * empty list or a new object. Only getApplicationExtrasByAppId logs anything, and no state is
 * shared between calls.
 */
package com.dorvilin.security.application.client.fallback;

import com.dorvilin.security.application.client.SecurityApplicationClient;
import com.dorvilin.security.application.client.ao.ApiFlowLimitInfo;
import com.dorvilin.security.application.client.ao.AppQueryReq;
import com.dorvilin.security.application.client.ao.ApplicationExtras;
import com.dorvilin.security.application.client.ao.ExistApp;
import com.dorvilin.security.application.client.ao.GetAllSpecialAppInfoRes;
import com.dorvilin.security.application.client.ao.GetSpecialApplicationInfoReq;
import com.dorvilin.security.application.client.ao.SpecialApplicationInfo;
import com.dorvilin.security.application.client.ao.VerifyApiFlowLimitReq;
import com.dorvilin.security.component.consensus.ServerFeignException;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;
import com.dorvilin.security.component.consensus.model.ApplicationProperties;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Registered as a component so Spring builds one instance that can be injected wherever the
 * interface type is required.
 */
@Component
public class SecurityApplicationClientHystrix implements SecurityApplicationClient {

    private static final Logger log = LoggerFactory.getLogger(SecurityApplicationClientHystrix.class);

    @Override
    public boolean isExistApp(ExistApp existApp) {
        // Callers receive false for every input, so every app is treated as not existing.
        return false;
    }

    @Override
    public void verifyApiFlowLimit(VerifyApiFlowLimitReq verifyApiFlowLimitReq) {
        // An unchecked exception, so callers are not forced by the compiler to handle it.
        throw new IllegalStateException("default error.");
    }

    @Override
    public Map<String, List<ApiFlowLimitInfo>> getAllApiFlowLimitInfoMap() throws ConsenseException {
        throw new ConsenseException(ConsenseInternational.Feign请求超时);
    }

    @Override
    public List<ApplicationProperties> queryAllAppList() throws ServerFeignException {
        // The second argument carries the method name, which is what tells the four
        // ServerFeignException messages apart.
        throw new ServerFeignException("System Error", "远程调用异常: queryAllAppList");
    }

    @Override
    public List<ApplicationProperties> queryAllAppListByType(AppQueryReq appQueryReq) throws ServerFeignException {
        throw new ServerFeignException("System Error", "远程调用异常: queryAllAppListByType");
    }

    @Override
    public List<ApplicationProperties> queryAllAppListByAppids(List<String> appids) {
        // Returns null rather than an empty list, unlike getAllApplicationExtras, so callers must
        // check for null before iterating.
        return null;
    }

    @Override
    public GetAllSpecialAppInfoRes getAllSpecialAppInfo() throws ServerFeignException {
        throw new ServerFeignException("System Error", "远程调用异常: getAllSpecialAppInfo");
    }

    @Override
    public GetAllSpecialAppInfoRes getAllSpecialAppByType(AppQueryReq appQueryReq) throws ServerFeignException {
        throw new ServerFeignException("System Error", "远程调用异常: getAllSpecialAppByType");
    }

    @Override
    public SpecialApplicationInfo getSpecialApplicationInfo(GetSpecialApplicationInfoReq getSpecialApplicationInfoReq) {
        return null;
    }

    @Override
    public Collection<ApplicationExtras> getAllApplicationExtras() {
        // An empty collection lets loops run zero times without a null check.
        return Collections.emptyList();
    }

    @Override
    public ApplicationExtras getApplicationExtrasByAppId(String appId) {
        log.error("getApplicationExtrasByAppId Error: {}", appId);
        // Returns a new instance with constructor defaults instead of null, so callers can read
        // fields without a null check.
        return new ApplicationExtras();
    }
}
