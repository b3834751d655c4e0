/*
 * Reloads the cache of URLs that skip permission checks, using data from the security bus. _flush
 * records which cache to fill, then passes flush to CacheFlushUtils with the gateway config and a
 * failure message. flush empties the cache, fetches the URL map and stores each entry. The cache
 * field is shared state, so flush relies on _flush having set it first.
 */
package com.dorvilin.security.zuul.security.cache;

import com.dorvilin.security.bus.client.SecurityBusClient;
import com.dorvilin.security.bus.client.vo.GetCheckPermControlUrlsRes;
import com.dorvilin.security.component.cache.CacheFlushException;
import com.dorvilin.security.component.cache.base.CacheFlushLogic;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.zuul.CacheFlushUtils;
import com.dorvilin.security.component.zuul.SecurityZuulConfig;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component(value = "component.cache.security.no-perm-url")
public class SecurityCacheFlushLogic implements CacheFlushLogic {

    private static final Logger log = LoggerFactory.getLogger(SecurityCacheFlushLogic.class);

    /**
     * Set only by _flush and used by every later flush, so calling _flush with a different cache
     * redirects all later reloads to that cache.
     */
    private LocalCache localCache;
    @Autowired
    private SecurityBusClient securityBusClient;
    @Autowired
    private SecurityZuulConfig securityZuulConfig;

    @Override
    public void flush() throws CacheFlushException {
        // 清空缓存
        localCache.clear();
        // The cache is cleared before the remote call, so a failed or empty fetch leaves it empty
        // rather than holding old entries.
        try {
            // 获取所有不需要进行权限校验的地址
            GetCheckPermControlUrlsRes checkPermControlUrlsRes = securityBusClient.getCheckPermControlUrls();
            if (Objects.nonNull(checkPermControlUrlsRes) && !CollectionUtils.isEmpty(checkPermControlUrlsRes.getUrls())) {
                checkPermControlUrlsRes.getUrls().forEach((k, v) -> {
                    // PermissionFilter later reads these entries by application id and treats each
                    // value as a Set of path patterns.
                    localCache.cache(k, v);
                    log.debug("Cached No-Perm-Control-Urls: {}-{}", k, v);
                });
            } else {
                log.warn("Non No-Perm-Control-Urls is cached.");
            }
        } catch (Exception e) {
            // Any exception from the bus call or from caching is rethrown as CacheFlushException
            // with this fixed message.
            throw new CacheFlushException("没有忽略权限控制的地址被缓存，可能是未找到安全总线服务");
        }
    }

    @Async
    public void _flush(LocalCache localCache) {
        this.localCache = localCache;
        CacheFlushUtils.flush(this::flush, securityZuulConfig, "没有忽略权限控制的地址被缓存，可能是未找到安全总线服务");
    }
}
