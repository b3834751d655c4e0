/*
 * Rebuilds the gateway's routes from the application center's list of applications. flush has
 * ApplicationRoutesService clear its routes, maps a route for each application returned by
 * queryAllAppList, and finally calls applyRoutes. _flush ignores its LocalCache argument and runs
 * flush through CacheFlushUtils.flush with the zuul config and a failure message. A
 * ServerFeignException from the client is rethrown as a CacheFlushException.
 */
package com.dorvilin.security.zuul.application.cache;

import com.dorvilin.security.application.client.SecurityApplicationClient;
import com.dorvilin.security.component.cache.CacheFlushException;
import com.dorvilin.security.component.cache.base.CacheFlushLogic;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.consensus.ServerFeignException;
import com.dorvilin.security.component.consensus.model.ApplicationProperties;
import com.dorvilin.security.component.zuul.CacheFlushUtils;
import com.dorvilin.security.component.zuul.SecurityZuulConfig;
import com.dorvilin.security.zuul.application.service.ApplicationRoutesService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component("component.cache.app.routes")
public class ApplicationRoutesFlushLogic implements CacheFlushLogic {

    private static final Logger log = LoggerFactory.getLogger(ApplicationRoutesFlushLogic.class);

    @Autowired
    private SecurityApplicationClient applicationClient;

    @Autowired
    private SecurityZuulConfig securityZuulConfig;

    @Autowired
    private ApplicationRoutesService applicationRoutesService;

    /**
     * Order matters: clearRoutes, then mappingRoute for each app, then applyRoutes; mapped routes
     * only take effect through the final applyRoutes call.
     */
    @Override
    public void flush() throws CacheFlushException {
        // 清空本地路由
        applicationRoutesService.clearRoutes();
        // 重新路由
        try {
            // 获取所有正常应用
            List<ApplicationProperties> applicationProperties = applicationClient.queryAllAppList();
            // An empty or null list still reaches applyRoutes, which is then called with no
            // application mapped since the clear.
            if (!CollectionUtils.isEmpty(applicationProperties)) {
                applicationProperties.forEach(app -> {
                    applicationRoutesService.mappingRoute(app);
                    log.debug("Routed Application: {} -> {}", app.getAppId(), app.getZuulPrefix());
                });
            }

            // 更新路由信息
            applicationRoutesService.applyRoutes();
        } catch (ServerFeignException e) {
            // Thrown after clearRoutes has run but before applyRoutes, so the mappings are cleared
            // and applyRoutes is not called for this flush.
            throw new CacheFlushException("应用中心的应用自动路由失败，未找到统一应用中心服务！");
        }
    }

    @Async
    @Override
    public void _flush(LocalCache localCache) {
        // The LocalCache parameter is not used here; route state is held by
        // ApplicationRoutesService rather than a local cache.
        CacheFlushUtils.flush(this::flush, securityZuulConfig, "应用中心的应用自动路由失败，未找到统一应用中心服务！");
    }
}
