/*
 * Spring configuration that scans this package and its subpackages to register the cache beans.
 */
package com.dorvilin.security.component.cache;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ComponentScan
@Configuration
public class CacheConfiguration {
}
