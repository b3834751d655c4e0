/*
 * Scans this package and its subpackages and enables Feign clients. Importing it registers
 * SecurityBusClient and its fallback bean.
 */
package com.dorvilin.security.bus.client;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ComponentScan
@Configuration
@EnableFeignClients
public class SecurityBusClientConfiguration {
}
