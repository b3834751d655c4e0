/*
 * Enables Feign clients and scans this package, registering the captcha client and its fallback
 * factory as beans.
 */
package com.dorvilin.security.captcha.client;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@EnableFeignClients
@Configuration
@ComponentScan
public class ServerCaptchaConfiguration {

}
