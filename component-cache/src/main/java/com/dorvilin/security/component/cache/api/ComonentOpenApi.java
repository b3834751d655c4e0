/*
 * HTTP endpoint that asks for one component's cache to be flushed through a message broadcast.
 * Each request first passes the broadcaster, the Consul client and the application name to the
 * finder. It then broadcasts a message addressed to the flush receiver, with the component id as
 * its content. If every target succeeds it returns ok; otherwise it folds the per-server failures
 * into one failure response.
 */
package com.dorvilin.security.component.cache.api;

import com.ecwid.consul.v1.ConsulClient;
import com.dorvilin.security.component.cache.ao.FlushCacheRes;
import com.dorvilin.security.component.message.ao.BroadcastResult;
import com.dorvilin.security.component.message.ao.Message;
import com.dorvilin.security.component.message.ao.ReceiveMessageResult;
import com.dorvilin.security.component.message.ao.ServerInfo;
import com.dorvilin.security.component.message.broadcast.HttpMessageBroadcaster;
import com.dorvilin.security.component.message.utils.ConsulServerInfoFinder;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ComonentOpenApi {

    /**
     * Defaults to security-cache when spring.application.name is unset; the value is handed to the
     * Consul lookup.
     */
    @Value("${spring.application.name:security-cache}")
    private String applicationName;

    @Autowired
    private HttpMessageBroadcaster httpMessageBroadcaster;

    @Autowired
    private ConsulClient consulClient;

    @GetMapping(value = "/{componentId}/flush-cache")
    public FlushCacheRes flushCache(@PathVariable("componentId") String componentId) {
        ConsulServerInfoFinder.flushHttpMessageBroadcaster(httpMessageBroadcaster, consulClient, applicationName);
        Message message = new Message();
        // The key equals the bean name of CacheFlushMessageReceiver, and the content is the id
        // that receiver appends to the bean-name prefix.
        message.setKey("cache.flush.message.receiver");
        message.setContent(componentId);
        BroadcastResult broadcastResult = httpMessageBroadcaster.broadcast(message);
        if(broadcastResult.isAllSuccess()){
            return FlushCacheRes.ok();
        }
        Map<ServerInfo, ReceiveMessageResult> errors = broadcastResult.getErrors();
        StringBuilder errorString=new StringBuilder();
        errors.forEach((k,v)->{
            // Each failure is appended as [host:port] followed by its message, with no separator
            // between entries, so two failures give [a:80]msg1[b:81]msg2; their order follows the
            // map's iteration.
            errorString.append('[').append(k.getHost()).append(':').append(k.getPort()).append(']').append(v.getMessage());
        });
        return FlushCacheRes.fail(errorString.toString());
    }

}
