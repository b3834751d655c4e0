/*
 * Implements the token store by calling the /sauth/ endpoints of SAuthApi on another host. exist
 * and add send a GET with the token expanded into the path. Any exception is logged, so exist then
 * reports false and add does nothing. getRestTemplate runs before every request and picks one of
 * two templates from the host string, filling that string from the security config's gateway when
 * it is null.
 */
package com.dorvilin.security.component.sauth.storage;

import com.dorvilin.security.component.consensus.config.SecurityConfig;
import com.dorvilin.security.component.sauth.TokenStorage;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

import static com.dorvilin.security.component.sauth.SAuthConstants.ADD_TOKEN;
import static com.dorvilin.security.component.sauth.SAuthConstants.EXIST_TOKEN;

public class NetTokenStorage implements TokenStorage {

    private static final Logger log = LoggerFactory.getLogger(NetTokenStorage.class);

    private SecurityConfig securityConfig;

    private RestTemplate defaultRestTemplate;

    private RestTemplate loadRestemplate;

    private String remoteStorage;

    public NetTokenStorage(SecurityConfig securityConfig, RestTemplate defaultRestTemplate, RestTemplate loadRestemplate, String remoteStorage){
        this.securityConfig = securityConfig;
        this.defaultRestTemplate = defaultRestTemplate;
        this.loadRestemplate = loadRestemplate;
        this.remoteStorage = remoteStorage;
    }

    @Override
    public boolean exist(String token) {
        try{
            Boolean result = getRestTemplate().getForObject("http://" + remoteStorage + EXIST_TOKEN,  Boolean.class, token);
            if(Objects.isNull(result)) return false;
            return result;
        }catch (Exception e){
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public void add(String token) {
        try {
            getRestTemplate().getForObject("http://" + remoteStorage + ADD_TOKEN,  Boolean.class, token);
        }catch (Exception e){
            log.error(e.getMessage());
        }
    }

    @Override
    public void remove(String token) {

    }

    @Override
    public void clear() {

    }

    /**
     * 远程地址含端口时使用默认模板，否则使用负载均衡模板
     */
    private RestTemplate getRestTemplate(){
        RestTemplate restTemplate = defaultRestTemplate;
        if(Objects.nonNull(remoteStorage)){
            if(!remoteStorage.contains(":"))
                restTemplate = loadRestemplate;
        }else{
            // The gateway value is stored in the field, so later calls take the branch above.
            restTemplate = loadRestemplate;
            // 加载默认配置目标
            remoteStorage = securityConfig.getGateway();
        }
        return restTemplate;
    }
}
