/*
 * Spring configuration that scans this package except the encryption subpackage, which is brought
 * in separately. It defines the AsyncInit bean, which builds the configured thread pools. It also
 * defines a SpringUtil bean when the context has none.
 */
package com.dorvilin.security.component.tools;

import com.dorvilin.security.component.tools.asyn.AsyncInit;
import com.dorvilin.security.component.tools.asyn.SAsyncConfiguration;
import com.ysscale.framework.utils.SpringUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;

// 加解密由 @EnableCodingApiEncryption 引入
@ComponentScan(excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX, pattern = "com\\.dorvilin\\.security\\.component\\.tools\\.encryption\\..*"))
@Configuration
public class ComponentConfiguration {

    /**
     * The unused SpringUtil parameter makes Spring create that bean before AsyncInit, whose
     * constructor calls SpringUtil's static methods.
     */
    @Bean
    public AsyncInit asyncInit(@Autowired SAsyncConfiguration asyncConfiguration, SpringUtil springUtil) throws Exception {
        return new AsyncInit(asyncConfiguration);
    }

    /**
     * Registered only when no other SpringUtil bean exists, so a caller's own instance takes
     * precedence.
     */
    @Bean
    @ConditionalOnMissingBean
    public SpringUtil springUtil() {
        return new SpringUtil();
    }
}
