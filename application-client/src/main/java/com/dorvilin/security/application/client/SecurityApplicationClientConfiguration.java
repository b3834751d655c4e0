/*
 * Wires the client: it scans this package for components such as ExtrasFlushDaemon, enables Feign
 * client scanning and binds ExtraServiceConfig from properties.
 */
package com.dorvilin.security.application.client;

import com.dorvilin.security.application.client.extra.ExtraServiceConfig;
import com.dorvilin.security.application.client.extra.ExtrasFlushDaemon;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ComponentScan
@Configuration
@EnableFeignClients
@EnableConfigurationProperties(ExtraServiceConfig.class)
public class SecurityApplicationClientConfiguration {

	/**
	 * Spring runs this callback once all singletons exist, so the daemon thread starts only then,
	 * and only when enableAutoFlush is true. Otherwise a no-op is returned: the daemon bean is
	 * built but never started, and no extras are fetched.
	 */
	@Bean
	public SmartInitializingSingleton initExtrasDaemon(ExtrasFlushDaemon daemon, ExtraServiceConfig extraServiceConfig) {
		if (extraServiceConfig.isEnableAutoFlush()) {
			return daemon::start;
		} else {
			return () -> {};
		}
	}
}
