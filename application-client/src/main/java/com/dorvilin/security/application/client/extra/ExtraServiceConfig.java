/*
 * Holds the settings that decide whether extras are fetched periodically: the auto-flush switch,
 * the interval in milliseconds and the app id to query. ExtrasFlushDaemon reads the values on each
 * pass.
 */
package com.dorvilin.security.application.client.extra;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from properties under dorvilin.security.application.extra, for example
 * dorvilin.security.application.extra.flush-interval.
 */
@ConfigurationProperties("dorvilin.security.application.extra")
public class ExtraServiceConfig {

	/**
	 * Off by default. While false, the configuration never starts the daemon, and a running daemon
	 * stops after its current round.
	 */
	private boolean enableAutoFlush = false;

	/**
	 * 120000 ms is two minutes. ExtrasFlushDaemon's constructor rejects any value not above 10000,
	 * even when auto flush is off, so a small value fails startup.
	 */
	private long flushInterval = 120000L;

	/**
	 * 应用服务 id，为空则使用 servicename 作为 appid
	 */
	private String appId;

	public boolean isEnableAutoFlush() {
		return this.enableAutoFlush;
	}

	public long getFlushInterval() {
		return this.flushInterval;
	}

	public String getAppId() {
		return this.appId;
	}

	public void setEnableAutoFlush(boolean enableAutoFlush) {
		this.enableAutoFlush = enableAutoFlush;
	}

	public void setFlushInterval(long flushInterval) {
		this.flushInterval = flushInterval;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof ExtraServiceConfig)) return false;
		final ExtraServiceConfig other = (ExtraServiceConfig) o;
		// Asking the other object's canEqual keeps equality symmetric with subclasses.
		if (!other.canEqual(this)) return false;
		if (this.isEnableAutoFlush() != other.isEnableAutoFlush()) return false;
		if (this.getFlushInterval() != other.getFlushInterval()) return false;
		final Object this$appId = this.getAppId();
		final Object other$appId = other.getAppId();
		if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof ExtraServiceConfig;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		// Uses 79 for true and 97 for false, so the flag changes the hash.
		result = result * PRIME + (this.isEnableAutoFlush() ? 79 : 97);
		final long $flushInterval = this.getFlushInterval();
		// Folds the high 32 bits into the low ones before the cast. The default 120000 has zero
		// high bits, so it contributes 120000 unchanged.
		result = result * PRIME + (int) ($flushInterval >>> 32 ^ $flushInterval);
		final Object $appId = this.getAppId();
		result = result * PRIME + ($appId == null ? 43 : $appId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "ExtraServiceConfig(enableAutoFlush=" + this.isEnableAutoFlush() + ", flushInterval=" + this.getFlushInterval() + ", appId=" + this.getAppId() + ")";
	}
}
