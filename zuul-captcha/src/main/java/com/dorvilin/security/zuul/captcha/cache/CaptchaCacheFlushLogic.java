/*
 * Rebuilds a local set of captcha-protected endpoints from the captcha service. _flush stores the
 * given cache in a field and hands flush to CacheFlushUtils.flush together with the zuul config
 * and a failure message. flush then fetches the checked URLs, empties the cache and refills it
 * with one key per URL. The field is the only state the two methods share, so flush depends on
 * _flush having set it first.
 */
package com.dorvilin.security.zuul.captcha.cache;

import com.dorvilin.security.captcha.client.ServerCaptchaClient;
import com.dorvilin.security.captcha.client.vo.CheckedUrl;
import com.dorvilin.security.component.cache.CacheFlushException;
import com.dorvilin.security.component.cache.base.CacheFlushLogic;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.zuul.CacheFlushUtils;
import com.dorvilin.security.component.zuul.SecurityZuulConfig;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component("component.cache.captcha.check-url")
public class CaptchaCacheFlushLogic implements CacheFlushLogic {

    private static final Logger log = LoggerFactory.getLogger(CaptchaCacheFlushLogic.class);

    private LocalCache localCache;

    @Autowired
    private ServerCaptchaClient captchaClient;

    @Autowired
    private SecurityZuulConfig securityZuulConfig;

    /**
     * The cache is cleared only after the remote call has answered. If the call fails, the URLs
     * cached before keep asking for a captcha.
     */
    @Override
    public void flush() throws CacheFlushException {
        try {
            List<CheckedUrl> checkedUrls = captchaClient.checkedUrls();
            localCache.clear();
            if (!CollectionUtils.isEmpty(checkedUrls)) {
                checkedUrls.forEach(checkedUrl -> {
                    // The key is the method, one space, then the URL: POST with /login gives "POST
                    // /login". CaptchaFilter builds its lookup key the same way, so the two
                    // formats must change together.
                    localCache.cache(checkedUrl.getMethod()+" "+checkedUrl.getUrl());
                    log.debug("Cached Check-Captcha-Url: {}", checkedUrl.getUrl());
                });
            } else {
                log.warn("Non Check-Captcha-Url is cached.");
            }
        }catch (Exception e){
            // Every failure ends here as a CacheFlushException with a fixed message, including a
            // null localCache when flush runs before _flush. An error partway through the loop
            // also lands here, leaving the cache only partly refilled.
            throw new CacheFlushException("没有需要校验验证码的地址被缓存，可能是未找到Captcha服务");
        }
    }

    @Async
    public void _flush(LocalCache localCache){
        // The field must be set here first, because flush() reads it and has no parameter.
        this.localCache=localCache;
        CacheFlushUtils.flush(this::flush,securityZuulConfig,"没有需要校验验证码的地址被缓存，可能是未找到Captcha服务");
    }
}
