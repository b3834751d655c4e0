/*
 * Background thread that fetches this service's extras map from the application service and passes
 * it to every ExtrasFlushLoop bean. After each round it sleeps for flushInterval and repeats while
 * enableAutoFlush stays true. It does not start itself; the SmartInitializingSingleton in
 * SecurityApplicationClientConfiguration starts it.
 */
package com.dorvilin.security.application.client.extra;

import com.dorvilin.security.application.client.SecurityApplicationClient;
import com.dorvilin.security.application.client.ao.ApplicationExtras;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Component
public class ExtrasFlushDaemon extends Thread {

	private static final Logger log = LoggerFactory.getLogger(ExtrasFlushDaemon.class);

	private final ExtraServiceConfig extraServiceConfig;

	private final List<ExtrasFlushLoop> extrasFlushLoopList;

	private final SecurityApplicationClient applicationClient;

	private final ConfigurableEnvironment configurableEnvironment;

	public ExtrasFlushDaemon(ExtraServiceConfig extraServiceConfig, @Autowired(required = false) List<ExtrasFlushLoop> extrasFlushLoopList, SecurityApplicationClient applicationClient, ConfigurableEnvironment configurableEnvironment) {
		// Runs at bean creation whether or not auto flush is on, so an interval of 10000 ms or
		// less aborts startup.
		Assert.isTrue(extraServiceConfig.getFlushInterval() > 10000L, "Extras 刷新间隔太小，请设置为大于10000ms的时间");
		this.extraServiceConfig = extraServiceConfig;
		this.extrasFlushLoopList = extrasFlushLoopList;
		this.applicationClient = applicationClient;
		this.configurableEnvironment = configurableEnvironment;
	}

	@Override
	public void run() {
		for (;;) {
			// Uses the configured appId when it has non-blank text and otherwise falls back to
			// spring.application.name. An exception from this call is not caught here and ends the
			// thread.
			ApplicationExtras extras = applicationClient.getApplicationExtrasByAppId(StringUtils.hasText(extraServiceConfig.getAppId()) ? extraServiceConfig.getAppId()
					: configurableEnvironment.getProperty("spring.application.name"));
			// A null response skips every loop for this round. With no ExtrasFlushLoop beans, the
			// list is null and the empty list is used.
			if(Objects.nonNull(extras))
				Optional.ofNullable(extrasFlushLoopList).orElse(Collections.emptyList())
						.forEach(loop-> {
							// Each loop is guarded separately, so one failing flush is logged and
							// the other loops and later rounds still run.
							try {
								loop.flush(extras.getExtras());
							} catch (Throwable e) {
								log.error("ExtrasFlushLoop Error: {}", loop, e);
							}
						});

			// Re-read every round, so switching the flag off stops the thread after the current
			// round.
			if (!extraServiceConfig.isEnableAutoFlush()) {
				return;
			}

			try {
				TimeUnit.MILLISECONDS.sleep(extraServiceConfig.getFlushInterval());
			} catch (InterruptedException e) {
				log.warn("Ignored InterruptedException.", e);
			}
		}
	}
}
