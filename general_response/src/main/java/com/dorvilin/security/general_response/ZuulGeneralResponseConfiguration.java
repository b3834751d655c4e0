/*
 * Empty Spring configuration that component-scans this package, registering the response filter
 * below.
 */
package com.dorvilin.security.general_response;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan
public class ZuulGeneralResponseConfiguration {
}
