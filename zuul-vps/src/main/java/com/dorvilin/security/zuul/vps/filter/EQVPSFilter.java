/*
 * Zuul pre filter that identifies a third-party device from the X-VPS-Info header. It acts only on
 * heads of type VPS_PC_Scales and only when no earlier step has set "hard-break". The device is
 * looked up through EQVPSService; its key is put into the request context under "X-Equipment-Key"
 * and its sign is handed to EquimentToolService. Paths matching a login URL pattern from the
 * shared cache may pass without a unique id. Device errors are turned into a failed response by
 * FilterUtils with VPS_EXCEPTION.
 */
package com.dorvilin.security.zuul.vps.filter;

import com.dorvilin.common.em.DeviceType;
import com.dorvilin.common.model.device.DeviceKey;
import com.dorvilin.common.model.http.DeviceHead;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;
import com.dorvilin.security.component.consensus.tool.EquimentToolService;
import com.dorvilin.security.component.consensus.utils.HeadUtils;
import com.dorvilin.security.component.zuul.FilterUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.dorvilin.security.component.zuul.exp.SecurityZuulException;
import com.dorvilin.security.zuul.vps.EQVPSService;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;
import com.ysscale.framework.utils.JSONUtils;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cloud.netflix.zuul.filters.support.FilterConstants;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;

/**
 * 交换设备过滤器
 */
@Component
public class EQVPSFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(EQVPSFilter.class);

    /**
     * Keys are Ant path patterns loaded from the SSO bus by VPSCacheFlushLogic; the same instance
     * is refreshed in place.
     */
    @Autowired
    @Qualifier("vps-login-url-cache")
    private LocalCache localCache ;
    @Autowired
    private AntPathMatcher antPathMatcher;
    @Autowired
    private EQVPSService eqvpsService ;
    @Autowired
    private EquimentToolService equimentToolService ;

    @Override
    public String filterType() {
        return FilterConstants.PRE_TYPE ;
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.VPS_EQUIPMENT_ORDER ;
    }

    @Override
    public boolean shouldFilter() {
        RequestContext ctx = RequestContext.getCurrentContext();
        // Any non-null value under "hard-break" skips this filter for the current request.
        if(Objects.nonNull(ctx.get("hard-break"))){
            return false ;
        }
        DeviceHead head = HeadUtils.getHeadContent(ctx.getRequest(), "X-VPS-Info", DeviceHead.class);
        // equals is called on the constant, so a head whose type is null yields false rather than
        // an error.
        if(DeviceType.VPS_PC_Scales.equals(head.getType())){
            return true ;
        }
        return false ;
    }

    @Override
    public Object run() throws ZuulException {

        log.debug("开始三方设备请求识别");
        RequestContext ctx = RequestContext.getCurrentContext();
        HttpServletRequest request = ctx.getRequest() ;
        // The header is parsed again here because shouldFilter and run share no state apart from
        // the request context.
        try {
            DeviceHead head = HeadUtils.getHeadContent(request, "X-VPS-Info", DeviceHead.class);
            log.debug("请求头三方设备信息：{}" , JSONUtils.objectToJson(head));
            // 非忽略地址时，设备唯一标识必须有效
            if (!checkIgnore(request.getRequestURI()) && StringUtils.isBlank(head.getUnique())){
                throw new ConsenseException(RpcConstants.VPS_INVALID , ConsenseInternational.三方设备无效) ;
            }
            // On login paths a supplied unique id is still resolved, so an unknown device fails
            // there too.
            if(StringUtils.isNotBlank(head.getUnique())){
                // 获取设备信息
                DeviceKey equipment = eqvpsService.getVPSEquipment(head);
                // 判断获取设备
                if(Objects.isNull(equipment)){
                    throw new ConsenseException(440 , ConsenseInternational.设备不存在或设备已解绑) ;
                }
                // 判断密钥（设备密钥）
                if(StringUtils.isBlank(equipment.getKey())){
                    throw new ConsenseException(440 , ConsenseInternational.设备密钥不存在) ;
                }
                // Later filters read the device key by this context name.
                ctx.set("X-Equipment-Key" , equipment.getKey());
                // 设置设备标识符
                equimentToolService.setEquimentMessage(equipment.getSign());
            }
        }catch (ConsenseException e){
            // Only ConsenseException is turned into a failure response; other exceptions leave run
            // unhandled.
            log.error("三方设备请求识别异常：{}" , e.getMessage() , e);
            FilterUtils.fail(RpcConstants.VPS_EXCEPTION,ctx ,new SecurityZuulException(e.getMessage()));
        }
        // The return value of a Zuul filter's run is ignored.
        return null;
    }

    /**
     * 检查比对忽略地址
     *
     * @param url
     * @return
     */
    private boolean checkIgnore(String url) {
        // Returns on the first pattern that matches; with an empty cache no path counts as a login
        // path.
        for (Object ignoreUrl : localCache.keys()) {
            if (antPathMatcher.match((String) ignoreUrl, url)) {
                return true;
            }
        }
        return false;
    }
}
