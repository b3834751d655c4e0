/*
 * Registers the security interceptor for every handled request and the SpEL parser it evaluates
 * with. Component scanning also picks up this package's other beans and the rpc configurations.
 */
package com.dorvilin.security.component.app;

import com.dorvilin.security.component.app.rpc.SecurityInfoHandlerInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@ComponentScan
public class SecurityAppConfiguration implements WebMvcConfigurer {

    @Bean
    public SecurityInfoHandlerInterceptor securityInfoHandlerInterceptor(){
        return new SecurityInfoHandlerInterceptor();
    }

    @Bean
    public ExpressionParser expressionParser() {
        return new SpelExpressionParser();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Calls the @Bean method instead of using new, so the proxied configuration returns the
        // container's instance with its @Autowired fields filled.
        registry.addInterceptor(securityInfoHandlerInterceptor());
    }
}
