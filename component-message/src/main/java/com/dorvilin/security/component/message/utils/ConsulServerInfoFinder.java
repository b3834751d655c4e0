/*
 * Turns the healthy instances of a named Consul service into ServerInfo targets for an
 * HttpMessageBroadcaster. byName queries Consul, maps each instance through
 * getServerInfoByHealService and collects the results, and flushHttpMessageBroadcaster hands that
 * set to resetServerInfo.
 */
package com.dorvilin.security.component.message.utils;

import com.ecwid.consul.v1.ConsulClient;
import com.ecwid.consul.v1.health.model.HealthService;
import com.dorvilin.security.component.message.ao.ServerInfo;
import com.dorvilin.security.component.message.broadcast.HttpMessageBroadcaster;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class ConsulServerInfoFinder {

    /**
     * Replaces the targets with every instance whose health checks pass, so departed instances drop
     * out; a null result from Consul leaves no targets.
     */
    public static final void flushHttpMessageBroadcaster(HttpMessageBroadcaster httpMessageBroadcaster, ConsulClient consulClient, String name){
        httpMessageBroadcaster.resetServerInfo(byName(consulClient, name));
    }

    public static Set<ServerInfo> byName(ConsulClient consulClient, String name){
        // Passing true asks Consul for instances whose health checks pass, and a null value is
        // treated as an empty list.
        List<HealthService> healthServices = consulClient.getHealthServices(name, true, null).getValue();
        // Collecting into a Set merges instances that ServerInfo treats as equal.
        return Optional.ofNullable(healthServices).orElse(Collections.emptyList()).stream().map(healthService -> {
            return getServerInfoByHealService(healthService.getService());
        }).collect(Collectors.toSet());
    }

    public static ServerInfo getServerInfoByHealService(HealthService.Service service){
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setHost(service.getAddress());
        serverInfo.setPort(service.getPort());
        // a tag of the form "contextPath=<path>" carries the service's context path
        Optional.ofNullable(service.getTags()).orElse(Collections.emptyList()).forEach(item -> {
            // "contextPath=/api" yields "/api", and a matching tag with no '=' yields the whole
            // tag because indexOf returns -1. If several tags match, the last one wins.
            if (StringUtils.isNotBlank(item) && item.startsWith("contextPath")){
                serverInfo.setContentPath(item.substring(item.indexOf("=") + 1));
            }
        });
        return serverInfo;
    }
}
