package com.dorvilin.security.component.tools.asyn;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 默认线程池，属性由 AsyncInit 按 com.dorvilin.asyn.asyn-configs 设置
 */
public class DefaultThreadPoolTaskExecutor extends ThreadPoolTaskExecutor {
}
