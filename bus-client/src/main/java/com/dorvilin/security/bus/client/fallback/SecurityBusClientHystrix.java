/*
 * Supplies the answers used when a SecurityBusClient call fails. Each method returns a fixed value
 * without contacting the service or reading its arguments. Object results come back as null and
 * boolean results as false. getCheckPermControlUrls alone throws a ConsenseException. Callers must
 * therefore tell a failed call apart from a real answer by these values.
 */
package com.dorvilin.security.bus.client.fallback;

import com.dorvilin.security.bus.client.SecurityBusClient;
import com.dorvilin.security.bus.client.vo.ApplicationByNodeIdWithAppidReq;
import com.dorvilin.security.bus.client.vo.CheckPermControlUrlReq;
import com.dorvilin.security.bus.client.vo.CheckPermControlUrlRes;
import com.dorvilin.security.bus.client.vo.CheckPermissionReq;
import com.dorvilin.security.bus.client.vo.CheckPermissionRes;
import com.dorvilin.security.bus.client.vo.ExistsUserReq;
import com.dorvilin.security.bus.client.vo.GetCheckPermControlUrlsRes;
import com.dorvilin.security.bus.client.vo.SecurityClientSsoInfo;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.model.AcquireRolesReq;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@SuppressWarnings("Duplicates")
@Component
public class SecurityBusClientHystrix implements SecurityBusClient {

    private static final Logger log = LoggerFactory.getLogger(SecurityBusClientHystrix.class);

    @Override
    public CheckPermissionRes checkPermission(CheckPermissionReq checkPermissionReq) {
        // Callers must null-check the response before reading pass, because a failed call reads as
        // neither a grant nor a denial.
        return null;
    }

    @Override
    public CheckPermControlUrlRes checkPermControlUrl(CheckPermControlUrlReq checkPermControlUrlReq) {
        return null;
    }

    @Override
    public GetCheckPermControlUrlsRes getCheckPermControlUrls() throws ConsenseException {
        // Throwing instead of returning null means callers see the failure as a ConsenseException
        // carrying a ConsenseInternational code.
        throw new ConsenseException(ConsenseInternational.Feign请求超时);
    }

    @Override
    public boolean acquireRoles(AcquireRolesReq acquireRolesReq) {
        // A false here cannot be told apart from a real refusal by the service.
        return false;
    }

    @Override
    public List<SecurityClientSsoInfo> listSecurityClientSsoInfo(String nodeId) {
        // The result is null rather than an empty list, so iterating it needs a null check first.
        return null;
    }

    @Override
    public boolean existsUser(ExistsUserReq existsUserReq) {
        // A failed call reports the user as absent.
        return false;
    }

    @Override
    public boolean unengagedApplication(String applicationId) {
        return false;
    }

    @Override
    public List<ApplicationInfo> listApplications(ApplicationByNodeIdWithAppidReq applicationByNodeIdWithAppidReq) {
        // As with the SSO list, a failed call yields null, not an empty list.
        return null;
    }
}
