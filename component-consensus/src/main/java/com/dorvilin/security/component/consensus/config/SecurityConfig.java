/*
 * Holds eight string identifiers bound from Spring configuration properties. Lombok's @Data
 * generates the getters and setters that binding uses, and each field keeps its initializer when
 * no property is set.
 */
package com.dorvilin.security.component.consensus.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Each default can be overridden by property, e.g. dorvilin.security.service.id.sso-bus=other sets
 * ssoBus to "other".
 */
@Data
@ConfigurationProperties(prefix = "dorvilin.security.service.id")
public class SecurityConfig {

    private String ssoBus = "server-sso-bus";

    private String application = "server-application";

    private String securityBus = "server-security-bus";

    private String gateway = "server-security-zuul";

    private String globalization = "server-international";

    private String captcha = "server-captcha";

    private String equipmentway = "server-device-zuul";

    private String vpsway = "server-vps-zuul";


}
