/*
 * Wraps Zuul's RequestContext to read context entries and added Zuul request headers by name.
 */
package com.dorvilin.security.zuul.device.entity;

import com.netflix.zuul.context.RequestContext;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ZuulRequestContext {

    private RequestContext ctx;

    public Object get(String key){
        return ctx.get(key);
    }
    public String getZuulKey(String key){
        // A blank key yields null; other keys are lowercased, matching how Zuul stores added
        // header names.
        return StringUtils.isBlank(key)?null: ctx.getZuulRequestHeaders().get(key.toLowerCase());
    }
}
