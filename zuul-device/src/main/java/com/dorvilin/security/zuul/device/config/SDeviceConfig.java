package com.dorvilin.security.zuul.device.config;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("dorvilin.security.sdevice")
@Data
public class SDeviceConfig {
    /**
     * Bound from dorvilin.security.sdevice. It is enabled by default, and no URLs are ignored
     * unless configured.
     */
    private boolean enable = true;
    private List<String> ignoreUrls = new ArrayList<>();
}
