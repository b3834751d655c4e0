/*
 * Writes headers into the Zuul request context for forwarding, and reads them back either from the
 * incoming servlet request or from that Zuul context, converting values to objects on request.
 * Objects are written as UTF-8 Base64 text, and the typed readers accept either JSON or that
 * Base64 form. When the config reports local mode, every reader instead takes its value from a
 * JSON file on the classpath. That file is loaded once into the jsonObject field and kept for
 * later calls, and subclasses add fixed header names on top of these methods.
 */
package com.dorvilin.security.component.consensus.tool.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.consensus.config.SecurityHeadConfig;
import com.dorvilin.security.component.consensus.tool.HeadCacheService;
import com.netflix.zuul.context.RequestContext;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service(HeadCacheService.HEAD)
public class HeadCacheServiceImpl implements HeadCacheService {

    private static final Logger log = LoggerFactory.getLogger(HeadCacheServiceImpl.class);

    @Autowired
    private SecurityHeadConfig securityHeadConfig;

    /**
     * Parsed content of the local header file; it stays null until the first local-mode read
     * succeeds, and a failed load is retried on the next read because the field is still null.
     */
    private JSONObject jsonObject;

    @Override
    public void set(String key, String message) {
        // A blank key or value is dropped without a header being added or any error raised.
        if(StringUtils.isNotBlank(key) && StringUtils.isNotBlank(message)){
            RequestContext ctx = RequestContext.getCurrentContext();
            ctx.addZuulRequestHeader(key,message);
            log.debug("Head Set Key:{},Val:{}",key,message);
        }
    }

    @Override
    public void set(String key, Object object) {
        log.debug("Head Set Key:{},Obj:{}",key,JSONUtils.objectToJSON(object));
        // Encodes as UTF-8 Base64 text and delegates, so the blank check in set(String, String)
        // also applies to the encoded value.
        this.set(key,JSONUtils.objectToUTF8Base64Code(object));
    }

    @Override
    public String get(String key) {
        // 本地模式时，读取本地文件中的Head内容做模拟
        if(securityHeadConfig.isLocal()){
            return this.getLocalZuulStr(key);
        }
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Re-registers the current attributes as inheritable, so threads started from this one can
        // see the same request.
        RequestContextHolder.setRequestAttributes(servletRequestAttributes, true);
        HttpServletRequest request = servletRequestAttributes.getRequest();
        String header = request.getHeader(key);
        log.debug("Head GET Key:{},Val:{}",key,header);
        return header;
    }

    @Override
    public String zuulGet(String key) {
        if(StringUtils.isNotBlank(key)){
            // 本地模式时，读取本地文件中的Head内容做模拟
            if(securityHeadConfig.isLocal()){
                return this.getLocalZuulStr(key);
            }
            RequestContext ctx = RequestContext.getCurrentContext();
            Map<String, String> zuulRequestHeaders = ctx.getZuulRequestHeaders();
            if(!CollectionUtils.isEmpty(zuulRequestHeaders)){
                // The key is lowercased before the lookup, so a mixed-case name such as
                // X-Security-Info must sit in this map under its lowercase form.
                String header = zuulRequestHeaders.get(key.toLowerCase());
                log.debug("Zuul Head GET Key:{},Val:{}",key,header);
                return header;
            }
        }
        return null;
    }

    @Override
    public <T> T get(String key, Class<T> tClass) {
        if(StringUtils.isNotBlank(key)){
            String str = get(key);
            if(StringUtils.isNotBlank(str)){
                // JSON text is parsed directly and anything else is treated as Base64; for
                // example, a value written by set(key, Object) takes the Base64 branch.
                T obj = JSONUtils.isJSON(str)?JSONUtils.jsonToObject(str,tClass):JSONUtils.UTF8Base64CodeToObject(str,tClass);
                log.debug("Head GET Key:{},Object:{}",key,JSONUtils.objectToJSON(obj));
                return obj;
            }
        }
        return null;
    }

    @Override
    public <T> T zuulGet(String key, Class<T> tClass) {
        if(StringUtils.isNotBlank(key)){
            // 本地模式时，读取本地文件中的Head内容做模拟
            if(securityHeadConfig.isLocal()){
                // Local mode skips the JSON/Base64 test because getLocalZuulStr returns JSON text
                // or null.
                return JSONUtils.jsonToObject(getLocalZuulStr(key), tClass);
            }

            // 获取zuul相关head并加载
            String str = zuulGet(key);
            if(StringUtils.isNotBlank(str)){
                T obj = JSONUtils.isJSON(str)?JSONUtils.jsonToObject(str,tClass):JSONUtils.UTF8Base64CodeToObject(str,tClass);
                log.debug("Zuul Head GET Key:{},Object:{}",key,JSONUtils.objectToJSON(obj));
                return obj;
            }
        }
        return null;
    }

    private String getLocalZuulStr(String key){
        if(Objects.isNull(jsonObject) && StringUtils.isNotBlank(securityHeadConfig.getPath())){
            Resource resource = new ClassPathResource(securityHeadConfig.getPath());
            try (FileInputStream in = new FileInputStream(resource.getFile())) {
                jsonObject = JSON.parseObject(IOUtils.toString(in, "utf8"));
            } catch (IOException e) {
                log.error("获取本地配置文件解析异常：{}",e.getMessage(),e);
            }
        }
        // The entry is serialized back to JSON text, so an object stored under the key comes out
        // ready for jsonToObject; a missing key or a failed load yields null.
        return Objects.nonNull(jsonObject) && Objects.nonNull(jsonObject.get(key))?JSONObject.toJSONString(jsonObject.get(key)):null;
    }
}
