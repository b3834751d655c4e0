/*
 * Spreads token saves and removals to every gateway instance. It broadcasts a keyed message over
 * HTTP, and each receiver applies it to its own local queue. Before every broadcast, the
 * broadcaster's targets are refreshed from Consul under the service name in zuulName. It overrides
 * no existence check, so existToken falls back to the interface default.
 */
package com.dorvilin.security.zuul.admin.storage;

import com.ecwid.consul.v1.ConsulClient;
import com.dorvilin.security.component.message.ao.Message;
import com.dorvilin.security.component.message.broadcast.HttpMessageBroadcaster;
import com.dorvilin.security.component.message.utils.ConsulServerInfoFinder;
import com.dorvilin.security.component.tools.utils.Jsons;
import com.dorvilin.security.zuul.admin.ao.SysToken;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AsyncSysTokenStorage implements SysTokenStrage {
    @Autowired
    private HttpMessageBroadcaster httpMessageBroadcaster;
    @Autowired
    private ConsulClient consulClient;
    /**
     * This defaults to security-zuul when spring.application.name is unset. It names the Consul
     * service whose instances receive the broadcasts.
     */
    @Value("${spring.application.name:security-zuul}")
    private String zuulName;

    public AsyncSysTokenStorage(HttpMessageBroadcaster httpMessageBroadcaster, ConsulClient consulClient) {
        this.httpMessageBroadcaster = httpMessageBroadcaster;
        this.consulClient = consulClient;
    }

    @Override
    public synchronized SysToken saveToken(SysToken sysToken) {
        // Refreshing before each send means instances that joined or left since the last message
        // are taken into account.
        ConsulServerInfoFinder.flushHttpMessageBroadcaster(httpMessageBroadcaster, consulClient, zuulName);
        Message message = new Message();
        message.setContent(Jsons.toJsonString(sysToken));
        // The key matches the bean name of SaveTokenMessageReceiver. The content is the SysToken
        // as JSON.
        message.setKey("save.token");
        httpMessageBroadcaster.broadcast(message);
        return sysToken;
    }

    @Override
    public void removeToken(String token) {
        ConsulServerInfoFinder.flushHttpMessageBroadcaster(httpMessageBroadcaster, consulClient, zuulName);
        Message message = new Message();
        message.setContent(token);
        // The key matches the bean name of RemoveTokenMessageReceiver. The content is the raw
        // token string.
        message.setKey("remove.token");
        httpMessageBroadcaster.broadcast(message);
    }
}
