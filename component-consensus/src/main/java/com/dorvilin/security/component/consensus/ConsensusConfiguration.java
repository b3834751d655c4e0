/*
 * Spring configuration for this component. @ComponentScan picks up beans from this package and its
 * subpackages. The two property classes are registered for binding, and a fallback translation
 * adapter is supplied.
 */
package com.dorvilin.security.component.consensus;

import com.dorvilin.common.internatonal.InternationalAdapter;
import com.dorvilin.security.component.consensus.config.SecurityConfig;
import com.dorvilin.security.component.consensus.config.SecurityHeadConfig;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ComponentScan
@Configuration@EnableConfigurationProperties(value = {SecurityConfig.class,SecurityHeadConfig.class})
public class ConsensusConfiguration {

    /** 默认国际化适配器，不做翻译 */
    @Bean
    @ConditionalOnMissingBean
    public InternationalAdapter internationalAdapter(){
        return new InternationalAdapter() {
            @Override
            public String translation(String jsl, String language) {
                return null;
            }
        };
    }
}
