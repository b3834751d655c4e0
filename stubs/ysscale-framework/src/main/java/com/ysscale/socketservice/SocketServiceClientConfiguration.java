/* Stand-in for the device socket service's client library (com.ysscale.socketservice), which no registry serves. */
package com.ysscale.socketservice;

import com.ysscale.socketservice.client.DeviceZuulClient;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

/**
 * 注册 Socket-Service 的 Feign 客户端（应用引入 OpenFeign 时）
 */
@Configuration
@ConditionalOnClass(name = "org.springframework.cloud.openfeign.FeignClient")
@EnableFeignClients(clients = DeviceZuulClient.class)
public class SocketServiceClientConfiguration {
}
