/*
 * Spring configuration for the security node. It scans this package for components, binds
 * SecurityNodeConfig properties, registers MyBatis mappers under the mapper package and enables
 * annotation-driven transactions. It also supplies placeholder beans for SubNodeAssistService and
 * ScopeTypeChildEventService. Each placeholder method only logs an error and returns null or
 * false, so those features give no result until the host application registers its own bean.
 */
package com.dorvilin.security.node;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.framework.node.ListSubScopeInfoReq;
import com.dorvilin.security.framework.node.ListSubScopeInfoRes;
import com.dorvilin.security.framework.node.dto.ScopeInfo;
import com.dorvilin.security.node.compont.scope.ScopeTypeChildEventService;
import com.dorvilin.security.node.config.SecurityNodeConfig;
import com.dorvilin.security.node.pojo.SSubUser;

import java.util.List;

import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@ComponentScan
@EnableConfigurationProperties(SecurityNodeConfig.class)
@MapperScan("com.dorvilin.security.node.mapper")
@EnableTransactionManagement
public class SecurityNodeConfiguration {

    private static  final Logger log = LoggerFactory.getLogger(SecurityNodeConfiguration.class);

    @Bean
    @ConditionalOnMissingBean
    public SubNodeAssistService subNodeAssistService(){
        return new SubNodeAssistService() {
            @Override
            public String sendCode(String account,  String msgId, String language, String messageType) {
                log.error("SubNodeAssistService / sendCode  未实现");
                // Callers get null instead of a sent-code result.
                return null;
            }

            @Override
            public boolean checkCode(String account, String msgId, String msgCode) {
                log.error("SubNodeAssistService / checkCode  未实现");
                // Returning false makes every code check fail while this placeholder is in use.
                return false;
            }

            @Override
            public Long createSubSign(SSubUser subUser) {
                log.error("SubNodeAssistService / createSubSign  未实现");
                // Null is the interface's documented result when no sub_sign_id is created.
                return null;
            }

            @Override
            public boolean sendPMsg(String lang, String accounts, String mould, List<String> contents) {
                log.error("SubNodeAssistService / sendPMsg  未实现");
                // False reports the SMS as not sent, matching the interface's return contract.
                return false;
            }

            @Override
            public boolean sendEMsg(String lang, String accounts, String mould, List<String> contents) {
                log.error("SubNodeAssistService / sendEMsg  未实现");
                // False reports the email as not sent, just like the SMS method.
                return false;
            }

            @Override
            public String getOpenidByCode(String code) {
                log.error("SubNodeAssistService / getOpenidByCode  未实现");
                return null;
            }

            @Override
            public ScopeInfo getMainUser(SsoUserInfo ssoUser) {
                log.error("SubNodeAssistService / getMainUser  未实现");
                return null;
            }
        };
    }

    /**
     * Same condition as above: a ScopeTypeChildEventService bean defined elsewhere suppresses this
     * one.
     */
    @Bean
    @ConditionalOnMissingBean
    public ScopeTypeChildEventService scopeTypeChildEventService(){
        return new ScopeTypeChildEventService() {
            @Override
            public String getScopeType() {
                log.error("ScopeTypeChildEventService / getScopeType  未实现");
                // Returns null instead of a scope type name, so this placeholder identifies no
                // scope type.
                return null;
            }

            @Override
            public ListSubScopeInfoRes listSubScope(SsoUserInfo ssoUser, ListSubScopeInfoReq listSubScopeInfo) {
                log.error("ScopeTypeChildEventService / listSubScope  未实现");
                return null;
            }
        };
    }

}
