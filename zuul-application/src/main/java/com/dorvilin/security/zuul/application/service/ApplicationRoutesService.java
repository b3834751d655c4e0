package com.dorvilin.security.zuul.application.service;

import com.dorvilin.security.component.consensus.model.ApplicationProperties;

/**
 * mappingRoute stores a route without refreshing; call applyRoutes once after a batch so changes
 * take effect.
 */
public interface ApplicationRoutesService {

    /**
     * 生成路由并刷新
     * @param properties
     */
    void addRoute(ApplicationProperties properties);

    /**
     * 删除路由
     * @param content
     */
    void deleteRoute(String content);

    /**
     * 生成路由
     * @param properties
     */
    void mappingRoute(ApplicationProperties properties);

    /**
     * 刷新路由
     */
    void applyRoutes();

    /**
     * 清除路由
     */
    void clearRoutes();
}
