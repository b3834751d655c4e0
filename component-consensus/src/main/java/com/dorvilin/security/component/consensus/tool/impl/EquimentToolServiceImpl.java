/*
 * Stores and reads one equipment object under a single fixed header name, reusing the inherited
 * header-cache logic, and is registered as the EQUIPMENT bean.
 */
package com.dorvilin.security.component.consensus.tool.impl;

import com.dorvilin.security.component.consensus.tool.EquimentToolService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Description: 设备头缓存服务
 */
@Service(EquimentToolService.EQUIPMENT)
public class EquimentToolServiceImpl extends HeadCacheServiceImpl implements EquimentToolService {

    private static final Logger log = LoggerFactory.getLogger(EquimentToolServiceImpl.class);

    @Override
    public void setEquimentMessage(Object object){
        // Goes through set(key, Object), so the header value is UTF-8 Base64 text;
        // getEquimentMessage decodes it through the non-JSON branch of the typed getter.
        super.set("X-Equipment-Attribution", object);
    }

    @Override
    public <T> T getEquimentMessage(Class<T> tClass){
        return super.get("X-Equipment-Attribution", tClass);
    }

}
