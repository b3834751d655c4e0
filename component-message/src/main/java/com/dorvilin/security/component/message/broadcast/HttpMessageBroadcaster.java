/*
 * Sends a message over HTTP to every target in a shared set and collects a result for each target.
 * Targets are added one at a time or replaced all at once. The Consul variant first hands this
 * instance to ConsulServerInfoFinder, then broadcasts and turns any failure into a
 * MessageExecption. Each target gets a POST to the receive endpoint, whose controller checks the
 * send key that this class fills in from the local receive key.
 */
package com.dorvilin.security.component.message.broadcast;

import com.ecwid.consul.v1.ConsulClient;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.message.MessageConstants;
import com.dorvilin.security.component.message.MessageExecption;
import com.dorvilin.security.component.message.ao.BroadcastResult;
import com.dorvilin.security.component.message.ao.Message;
import com.dorvilin.security.component.message.ao.ReceiveMessageResult;
import com.dorvilin.security.component.message.ao.ServerInfo;
import com.dorvilin.security.component.message.config.AuthKeyBuffer;
import com.dorvilin.security.component.message.em.MessageInternational;
import com.dorvilin.security.component.message.utils.ConsulServerInfoFinder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * @description http消息广播
 */
@Component
public class HttpMessageBroadcaster implements MessageBroadcaster {

    private static final Logger log = LoggerFactory.getLogger(HttpMessageBroadcaster.class);
    @Autowired
    @Qualifier(value = "SHCRestemplate")
    private RestTemplate restTemplate;

    @Autowired
    private AuthKeyBuffer authKeyBuffer;

    /**
     * 消息广播目标集合（并发安全，广播遍历时可同时添加）
     */
    private volatile Set<ServerInfo> serverInfoSet = ConcurrentHashMap.newKeySet();

    /**
     * 添加广播目标
     * @param serverInfo
     */
    public void addServerInfo(ServerInfo serverInfo){
        this.serverInfoSet.add(serverInfo);
    }

    /**
     * 替换广播目标
     * @param serverInfoSet
     */
    public void resetServerInfo(Set<ServerInfo> serverInfoSet){
        Set<ServerInfo> targets = ConcurrentHashMap.newKeySet();
        targets.addAll(serverInfoSet);
        // Copying into a fresh concurrent set means later changes to the caller's set do not alter
        // the targets, and a broadcast already iterating the old set finishes on it.
        this.serverInfoSet = targets;
    }


    /**
     * @description 消息广播
     */
    @Override
    public BroadcastResult broadcast(Message message) {
        log.debug("广播信息：{}", JSONUtils.objectToJSON(message));
        // Reads the volatile field once, so a concurrent resetServerInfo swap does not change the
        // targets of this broadcast.
        return this.broadcast(message, serverInfoSet);
    }

    /**
     * @description 消息广播
     */
    @Override
    public boolean broadcast(ConsulClient consulClient, String appname, Message message) throws MessageExecption {
        log.debug("广播信息：{}", JSONUtils.objectToJSON(message));
        // The targets used below are whatever this call leaves in serverInfoSet.
        ConsulServerInfoFinder.flushHttpMessageBroadcaster(this, consulClient, appname);
        BroadcastResult broadcast = this.broadcast(message);
        // A single failed target makes the whole call throw, while an empty target set counts as
        // success.
        if(!broadcast.isAllSuccess()){
            throw new MessageExecption(MessageInternational.广播异常);
        }
        return true;
    }

    /**
     * @description 消息广播
     */
    @Override
    public BroadcastResult broadcast(Message message, Set<ServerInfo> serverInfoSet) {
        log.debug("广播信息：{}", JSONUtils.objectToJSON(message));
        // This sets the key on the caller's message object, so the key stays filled in after the
        // call returns.
        if (StringUtils.isBlank(message.getSendKey())) {
            message.setSendKey(authKeyBuffer.getReceiveKey());
        }
        // Sizing by size/0.75 avoids rehashing: 6 targets give capacity 8, whose 0.75 load
        // threshold holds exactly 6 entries.
        Map<ServerInfo, ReceiveMessageResult> receiveMessageResults = new HashMap<>((int) (serverInfoSet.size() / 0.75));
        Map<ServerInfo, ReceiveMessageResult> receiveMessageErrorResults = new HashMap<>((int) (serverInfoSet.size() / 0.75));

        // Targets are posted one after another, and the per-target catch keeps one failing host
        // from stopping the rest.
        serverInfoSet.forEach(serverInfo -> {
            try {
                ReceiveMessageResult receiveMessageResult = restTemplate.postForObject(serverInfo.ipportDefault(MessageConstants.RECEIVE_MESSAGE_API), message, ReceiveMessageResult.class);
                if (Objects.nonNull(receiveMessageResult) && receiveMessageResult.isSuccess()) {
                    receiveMessageResults.put(serverInfo, receiveMessageResult);
                } else {
                    // A null response body counts as a failure with its own message.
                    receiveMessageErrorResults.put(serverInfo, Objects.nonNull(receiveMessageResult) ? receiveMessageResult : ReceiveMessageResult.fail("接收方响应为空"));
                }
            } catch (Exception e) {
                receiveMessageErrorResults.put(serverInfo, new ReceiveMessageResult(false, e.getMessage()));
            }
        });
        BroadcastResult broadcastResult = new BroadcastResult();
        broadcastResult.setErrors(receiveMessageErrorResults);
        broadcastResult.setSuccesses(receiveMessageResults);
        broadcastResult.setAllSuccess(receiveMessageErrorResults.size() == 0);
        return broadcastResult;
    }

}
