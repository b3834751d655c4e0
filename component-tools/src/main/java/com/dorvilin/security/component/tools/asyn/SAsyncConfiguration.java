/*
 * Binds properties under "com.dorvilin.asyn". The map of named pool settings is read by AsyncInit,
 * and the delay-queue switch is read by SDelayQueueManager.
 */
package com.dorvilin.security.component.tools.asyn;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "com.dorvilin.asyn")
@Data
public class SAsyncConfiguration {

    /**
     * Keyed by bean name. Each key must equal its entry's taskExecutorId.
     */
    private Map<String, AsynConfig> asynConfigs = new LinkedHashMap<>();

    /**
     * While false, the delay-queue consumer thread is never started.
     */
    private boolean asynDelayStart = false;

    @Data
    public static class AsynConfig {
        private String taskExecutorId;
        /**
         * Whatever class is set here must be a ThreadPoolTaskExecutor, because AsyncInit casts the
         * bean to that type.
         */
        private String taskExecutor = "com.dorvilin.security.component.tools.asyn.DefaultThreadPoolTaskExecutor";
        private int coreSize = 10;
        private int mazSize = 20;
        private int queueCapacity = 200;
        private int keepaliveSecconds = 30;
        private boolean waitForTasksToCompleteOnShutdown = false;
        private int awaitTerminationSeconds = 0;
    }
}
