/*
 * Declares the HTTP calls this client makes to the application service: app existence checks, API
 * flow-limit verification and lookup, application lists filtered by type or app id, special
 * application info, and per-app extras. OpenFeign binds each method to a GET or POST path and
 * sends request objects as JSON bodies. The methods share no state and need no call order.
 * ExtrasFlushDaemon polls getApplicationExtrasByAppId.
 */
package com.dorvilin.security.application.client;

import com.dorvilin.security.application.client.ao.ApiFlowLimitInfo;
import com.dorvilin.security.application.client.ao.AppQueryReq;
import com.dorvilin.security.application.client.ao.ApplicationExtras;
import com.dorvilin.security.application.client.ao.ExistApp;
import com.dorvilin.security.application.client.ao.GetAllSpecialAppInfoRes;
import com.dorvilin.security.application.client.ao.GetSpecialApplicationInfoReq;
import com.dorvilin.security.application.client.ao.SpecialApplicationInfo;
import com.dorvilin.security.application.client.ao.VerifyApiFlowLimitReq;
import com.dorvilin.security.application.client.fallback.SecurityApplicationClientHystrix;
import com.dorvilin.security.component.consensus.ServerFeignException;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.model.ApplicationProperties;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Feign client for the application service. The service id comes from
 * dorvilin.security.service-id.application and defaults to server-application. Failed calls are
 * routed to SecurityApplicationClientHystrix.
 */
@FeignClient(value = "${dorvilin.security.service-id.application:server-application}",fallback = SecurityApplicationClientHystrix.class)
public interface SecurityApplicationClient {

    /**
     * 查询App是否存在
     * @param existApp
     * @return
     */
    @PostMapping("/application/app/isExistApp")
    boolean isExistApp(@RequestBody ExistApp existApp);

    /**
     * Api 流量限制 验证器
     * @param verifyReq
     */
    @PostMapping("/application/app/api-flow-limit-verifier")
    void verifyApiFlowLimit(@RequestBody VerifyApiFlowLimitReq verifyReq);

    /**
     * 查询所有的应用列表
     * @return
     * @throws ServerFeignException
     */
    @GetMapping("/application/app/allApp")
    List<ApplicationProperties> queryAllAppList() throws ServerFeignException;

    /**
     * 查询所有的应用列表
     * @param queryReq
     * @return
     * @throws ServerFeignException
     */
    @PostMapping("/application/app/allAppByType")
  List<ApplicationProperties> queryAllAppListByType(@RequestBody AppQueryReq queryReq) throws ServerFeignException;

    /**
     * 查询所有应用列表 通过appid
     * @param appIds
     * @return
     */
    @PostMapping("/application/app/allAppByAppids")
    List<ApplicationProperties> queryAllAppListByAppids(@RequestBody List<String> appIds);

    /**
     * 获取所有基于业务接口的 流量限制配置信息
     * @return
     * @throws ConsenseException
     */
    @GetMapping("/application/flow-limit/all-api-flow-limit-info-map")
  Map<String, List<ApiFlowLimitInfo>>  getAllApiFlowLimitInfoMap() throws ConsenseException;

    /**
     * Returns all special application info in one response, nested as a map of maps inside
     * GetAllSpecialAppInfoRes. It is mapped as POST even though it sends no body.
     */
    @PostMapping("/application/special/all-app-info")
    GetAllSpecialAppInfoRes getAllSpecialAppInfo() throws ServerFeignException;

    /**
     * Has the same response shape as getAllSpecialAppInfo, but the service narrows it by the
     * AppQueryReq sent as the body.
     */
    @PostMapping("/application/special/all-app-info-type")
    GetAllSpecialAppInfoRes getAllSpecialAppByType(@RequestBody AppQueryReq queryReq) throws ServerFeignException;

    /**
     * 获取special info
     * @param infoReq
     * @return
     */
    @PostMapping("/application/special/getSpecialApplicationInfo")
    SpecialApplicationInfo getSpecialApplicationInfo(@RequestBody GetSpecialApplicationInfoReq infoReq);

    /**
     * 查询所有的已存在的 app
     * @return
     */
    @GetMapping("/application-extras")
    Collection<ApplicationExtras> getAllApplicationExtras();


    /**
     * Sends appId as a query parameter. ExtrasFlushDaemon calls this once per round, and a null
     * result makes it skip that round's flush loops.
     */
    @GetMapping("/application-appid-extras")
    ApplicationExtras getApplicationExtrasByAppId(@RequestParam("appId") String appId);
}
