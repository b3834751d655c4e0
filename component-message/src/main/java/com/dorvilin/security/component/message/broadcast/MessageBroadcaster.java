package com.dorvilin.security.component.message.broadcast;

import com.ecwid.consul.v1.ConsulClient;
import com.dorvilin.security.component.message.MessageExecption;
import com.dorvilin.security.component.message.ao.BroadcastResult;
import com.dorvilin.security.component.message.ao.Message;
import com.dorvilin.security.component.message.ao.ServerInfo;

import java.util.Set;

/**
 * @description 消息广播
 */
public interface MessageBroadcaster {

    /**
     * @description 消息广播
     */
    BroadcastResult broadcast(Message message);

    /**
     * @description 消息广播
     */
    boolean broadcast(ConsulClient consulClient, String appname, Message message) throws MessageExecption;

    /**
     * @description 消息广播
     */
    BroadcastResult broadcast(Message message, Set<ServerInfo> serverInfoSet);
}
