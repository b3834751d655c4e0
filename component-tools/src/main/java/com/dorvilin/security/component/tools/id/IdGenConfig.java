/*
 * Binds the dorvilin.tools.id properties and wires id generators into IdUtils in two stages. After
 * the properties are bound, afterPropertiesSet checks the ids and installs the snowflake generator
 * and the date generator. Once all singletons exist, the callback from userIdGen applies an
 * optional bean named idGen and stores every IdGen bean in IdUtils.idGenMap.
 */
package com.dorvilin.security.component.tools.id;

import java.util.Objects;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.util.Assert;

/**
 * Bound to dorvilin.tools.id properties; on initialization installs snowflake generators in
 * IdUtils.
 */
@Data
@ConfigurationProperties("dorvilin.tools.id")
@EnableConfigurationProperties(IdGenConfig.class)
public class IdGenConfig implements InitializingBean {

    private final static Logger log = LoggerFactory.getLogger(IdGenConfig.class);

    private Integer macId = 20201111;

    private Integer idcId = 20201111;

    /**
     * Machine id for the date generator; when it is null, macId is used instead.
     */
    private Integer dateMacId = 20201111;


    @Bean
    public SmartInitializingSingleton userIdGen(@Qualifier("idGen") @Autowired(required = false) IdGen idGen,@Qualifier("dateIdGen") @Autowired(required = false) IdGen dateIdGen, ApplicationContext applicationContext){
        // Runs after all singletons are created, so every IdGen bean is already registered when
        // getBeansOfType collects them.
        return () -> {
            if(Objects.nonNull(idGen)){
                log.info("Used IdGen: {}", idGen);
                IdUtils.applyNewIdGen(idGen);
            }
            if(Objects.nonNull(dateIdGen)){
                log.info("Used DateIdGen: {}",dateIdGen);
            }
            try{
                // A failure here is only logged as a warning, and idGenMap keeps its previous
                // value.
                IdUtils.idGenMap = applicationContext.getBeansOfType(IdGen.class);
            }catch (Exception e){
                log.warn("Non IdGen Bean Found.");
            }
        };
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(macId,"机器ID不能为空！dorvilin.tools.id.mac-id");
        Assert.notNull(idcId,"数据中心ID不能为空！dorvilin.tools.id.idc-id");
        IdUtils.applySnowFlakeGen(idcId,macId);
        IdUtils.applySnowFlakeDateIdGen(Objects.isNull(dateMacId)?macId:dateMacId);
    }
}
