/*
 * Registers this package's Spring components by component-scanning it.
 */
package com.dorvilin.security.component.message;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan
public class ComponentMessageConfiguration {

}
