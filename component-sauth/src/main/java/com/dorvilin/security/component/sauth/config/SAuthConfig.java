/*
 * Properties under dorvilin.security.sauth. Setting enable to false makes the interceptor pass
 * every request, and a configured ignoreUrls list replaces the default entry.
 */
package com.dorvilin.security.component.sauth.config;

import java.util.Arrays;
import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties("dorvilin.security.sauth")
public class SAuthConfig {
    // 是否启用
    private boolean enable = true;
    // 忽略签名检查的url
    private List<String> ignoreUrls = Arrays.asList(
            "/message/bus/receive"
    );
}
