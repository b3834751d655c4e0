/*
 * Declares the security bus service's remote API as a Spring Cloud OpenFeign client. Callers
 * invoke plain Java methods, and Feign turns each call into an HTTP request against the configured
 * service id. Permission checks, control-URL lookups, role acquisition, SSO client listing, user
 * existence and application queries all go through this one interface. When a call fails, the
 * matching method on SecurityBusClientHystrix answers instead.
 */
package com.dorvilin.security.bus.client;

import com.dorvilin.security.bus.client.fallback.SecurityBusClientHystrix;
import com.dorvilin.security.bus.client.vo.ApplicationByNodeIdWithAppidReq;
import com.dorvilin.security.bus.client.vo.CheckPermControlUrlReq;
import com.dorvilin.security.bus.client.vo.CheckPermControlUrlRes;
import com.dorvilin.security.bus.client.vo.CheckPermissionReq;
import com.dorvilin.security.bus.client.vo.CheckPermissionRes;
import com.dorvilin.security.bus.client.vo.ExistsUserReq;
import com.dorvilin.security.bus.client.vo.GetCheckPermControlUrlsRes;
import com.dorvilin.security.bus.client.vo.SecurityClientSsoInfo;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.model.AcquireRolesReq;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Service id comes from dorvilin.security.service-id.security-bus, defaulting to
 * server-security-bus; failed calls are answered by SecurityBusClientHystrix.
 */
@FeignClient(value = "${dorvilin.security.service-id.security-bus:server-security-bus}", fallback = SecurityBusClientHystrix.class)
public interface SecurityBusClient {

    /**
     * The request object travels as the POST body. The verdict, matched expression and roles come
     * back in one CheckPermissionRes.
     */
    @PostMapping("/security-bus/perm/permission")
    CheckPermissionRes checkPermission(@RequestBody CheckPermissionReq checkPermissionReq);

    @PostMapping("/security-bus/perm/check-perm-control-url")
    CheckPermControlUrlRes checkPermControlUrl(@RequestBody CheckPermControlUrlReq checkPermControlUrlReq);

    /**
     * This is the only method that declares ConsenseException. That lets its fallback fail with an
     * exception rather than return a default value.
     */
    @PostMapping("/security-bus/perm/check-perm-control-urls")
    GetCheckPermControlUrlsRes getCheckPermControlUrls() throws ConsenseException;

    @PostMapping("/security-bus/perm/roles-acquirer")
    boolean acquireRoles(@RequestBody AcquireRolesReq acquireRolesReq);

    /**
     * nodeId is sent as a query parameter even though the mapping is POST, so no request body is
     * posted.
     */
    @PostMapping("/security-bus/client/list-security-client-sso-info")
    List<SecurityClientSsoInfo> listSecurityClientSsoInfo(@RequestParam("nodeId") String nodeId);

    @PostMapping("/security-bus/client/exists-user")
    boolean existsUser(@RequestBody ExistsUserReq existsUserReq);

    /**
     * This is the only GET mapping. The parameter travels as appId, not applicationId.
     */
    @GetMapping("/security-bus/oth/unengaged-application")
    boolean unengagedApplication(@RequestParam("appId") String applicationId);

    /**
     * The body carries a nodeId and a list of appIds. The one-argument constructor of the request
     * leaves that list null.
     */
    @PostMapping("/security-bus/oth/list-applications")
    List<ApplicationInfo> listApplications(@RequestBody ApplicationByNodeIdWithAppidReq applicationByNodeIdWithAppidReq);
}
