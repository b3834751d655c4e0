/*
 * Enables Feign clients and scans this package, so the client and its fallback become beans.
 */
package com.dorvilin.security.international.client;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ComponentScan
@Configuration
@EnableFeignClients
public class ServerInternationalConfiguration {
}
