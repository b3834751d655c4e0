/*
 * Zuul pre filter that takes each request EQVPSFilter leaves, judged by the device type in the
 * X-VPS-Info header of the current request. shouldFilter reads the per-request RequestContext: it
 * checks the hard-break flag first, and only if that is absent does it parse the header and test
 * the type. run does no validation, so these requests reach routing unless another filter fails
 * them.
 */
package com.dorvilin.security.zuul.vps.filter;

import com.dorvilin.common.em.DeviceType;
import com.dorvilin.common.model.http.DeviceHead;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.consensus.utils.HeadUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cloud.netflix.zuul.filters.support.FilterConstants;
import org.springframework.stereotype.Component;

/**
 * 第三方服务商过滤器
 */
@Component
public class SVVPSFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(SVVPSFilter.class);

    /**
     * Injected by qualifier, so it is the same login-url cache bean that EQVPSFilter matches URLs
     * against.
     */
    @Autowired
    @Qualifier("vps-login-url-cache")
    private LocalCache localCache ;

    @Override
    public String filterType() {
        return FilterConstants.PRE_TYPE ;
    }

    @Override
    public int filterOrder() {
        // Its place among pre filters comes from the shared ZuulComponentConstants, beside the
        // VPS_EQUIPMENT_ORDER that EQVPSFilter uses.
        return ZuulComponentConstants.VPS_SERVICE_ORDER ;
    }

    @Override
    public boolean shouldFilter() {

        RequestContext ctx = RequestContext.getCurrentContext();
        // Same hard-break skip as EQVPSFilter.
        if(Objects.nonNull(ctx.get("hard-break"))){
            return false ;
        }
        // The header is parsed on each call; nothing parsed here is stored in the context for
        // later filters.
        DeviceHead head = HeadUtils.getHeadContent(ctx.getRequest(), "X-VPS-Info", DeviceHead.class);
        // Complement of EQVPSFilter: it runs for every other type, including a null type, because
        // equals(null) is false.
        if(DeviceType.VPS_PC_Scales.equals(head.getType())){
            return false ;
        }
        return true ;
    }

    @Override
    public Object run() throws ZuulException {
        // Only logs; it never changes the request or stops routing.
        log.debug("开始三方服务商请求识别");
        return null ;
    }
}
