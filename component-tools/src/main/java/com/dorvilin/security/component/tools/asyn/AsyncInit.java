/*
 * Creates one thread-pool bean for each named entry in SAsyncConfiguration, in the constructor.
 * For each key, the entry's taskExecutorId must equal the key. The configured class is loaded and
 * its bean definition is filled with the pool settings. The definition is registered under the key
 * through SpringUtil's registry, then fetched back and initialized. Any failure is logged and
 * rethrown, which stops the remaining entries, while pools already registered remain.
 */
package com.dorvilin.security.component.tools.asyn;

import com.ysscale.framework.exception.SystemException;
import com.ysscale.framework.utils.JSONUtils;
import com.ysscale.framework.utils.SpringUtil;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class AsyncInit {

    private static final Logger log = LoggerFactory.getLogger(AsyncInit.class);

    public AsyncInit(SAsyncConfiguration asyncConfiguration) throws Exception {
        Map<String, SAsyncConfiguration.AsynConfig> asynConfigs = asyncConfiguration.getAsynConfigs();
        // A null or empty map registers nothing and the constructor simply returns.
        if (asynConfigs == null || asynConfigs.isEmpty()) return;
        for (String asyn : asynConfigs.keySet()) {
            log.info("start {} pool", asyn);
            SAsyncConfiguration.AsynConfig asynConfig = asynConfigs.get(asyn);
            try {
                // For example, key "order" with taskExecutorId "pay" throws here and aborts
                // startup.
                if (!asyn.equals(asynConfig.getTaskExecutorId())) {
                    throw new SystemException("800", new Object[]{"config {" + asyn + "},taskExecutorId{" + asynConfig.getTaskExecutorId() + "},不匹配"});
                }
                // A missing class raises ClassNotFoundException, which is logged and rethrown
                // below.
                Class<?> clazz = Class.forName(asynConfig.getTaskExecutor());
                BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(clazz);
                BeanDefinition definition = builder.getBeanDefinition();
                // Values are applied through the bean's setters. The thread name prefix is the key
                // plus "-pool", so "order" gives "order-pool".
                definition.getPropertyValues().add("corePoolSize", asynConfig.getCoreSize())
                        .add("maxPoolSize", asynConfig.getMazSize())
                        .add("queueCapacity", asynConfig.getQueueCapacity())
                        .add("keepAliveSeconds", asynConfig.getKeepaliveSecconds())
                        .add("waitForTasksToCompleteOnShutdown", asynConfig.isWaitForTasksToCompleteOnShutdown())
                        .add("awaitTerminationSeconds", asynConfig.getAwaitTerminationSeconds())
                        .add("threadNamePrefix", asyn + "-pool")
                        // 被拒绝的任务在调用者线程中执行
                        .add("rejectedExecutionHandler", new ThreadPoolExecutor.CallerRunsPolicy())
                ;
                SpringUtil.getBeanDefinitionRegistry().registerBeanDefinition(asyn, definition);
                // The cast requires the configured class to be a ThreadPoolTaskExecutor or a
                // subclass; otherwise a ClassCastException is thrown.
                ThreadPoolTaskExecutor executor = (ThreadPoolTaskExecutor) SpringUtil.getBean(asyn);
                // initialize() builds the underlying executor from the properties set above.
                executor.initialize();
                log.info("success {} pool", asyn);
            } catch (Exception e) {
                log.error("create {} poot error；config：{}； exp：{}", asyn, JSONUtils.objectToJson(asynConfig), e.getMessage(), e);
                throw e;
            }
        }
    }
}
