/*
 * Rewrites gateway responses after routing so that their messages appear in the caller's language.
 * run reads the whole response body as UTF-8 and picks one of two paths by status. For a 200 body,
 * every string holding the JSL- marker is translated through the InternationalAdapter while
 * walking JSONObject and JSONArray trees. For any other status, the error message is rebuilt as an
 * ExpInternational object. The rewritten text is then put back as the response stream, and
 * shouldFilter limits all this to when the feature is open and the security info header is either
 * absent or asks for international JSON or XML responses.
 */
package com.dorvilin.security.zuul.international.filter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorvilin.common.content.JHContents;
import com.dorvilin.common.em.ServerExp;
import com.dorvilin.common.internatonal.ExpInternational;
import com.dorvilin.common.internatonal.ExpInternationalEntity;
import com.dorvilin.common.internatonal.InternationalAdapter;
import com.dorvilin.common.model.exp.ExpKVModel;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.component.consensus.tool.SecurityHeadService;
import com.dorvilin.security.component.consensus.utils.HeadUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.dorvilin.security.zuul.international.config.ZuulInternationalConfig;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.netflix.zuul.filters.support.FilterConstants;
import org.springframework.stereotype.Component;

/**
 * @description: 国际化过滤器
 **/
@Component
public class InternationalRequestFilter extends ZuulFilter {

    private final static Logger log = LoggerFactory.getLogger(InternationalRequestFilter.class);

    @Autowired
    private ZuulInternationalConfig internationalConfig;
    @Autowired
    private InternationalAdapter adapter;
    @Autowired
    private SecurityHeadService securityHeadService;

    /**
     *   pre：可以在请求被路由之前调用 （预处理）
     *   route：在路由请求时候被调用 （处理请求，设置响应）
     *   post：在route和error过滤器之后被调用 （收集统计信息、性能指标）
     *   error：处理请求时发生错误时被调用  （错误处理）
     */
    @Override
    public String filterType() {
        // The post type runs after routing, once the routed response body is available in the
        // request context.
        return FilterConstants.POST_TYPE;
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.RESPONSE_INTERNATIONAL;
    }

    @Override
    public boolean shouldFilter() {
        // When the feature is disabled, every response is skipped, whatever the headers say.
        if (!this.internationalConfig.isOpen()) return false;
        SecurityInfo securityInfo = this.securityHeadService.ZUUL_SECURITY_INFO_HEADER();
        // Without security info the filter always runs; with it, the international flag must match
        // and the response type must be JSON or XML.
        return Objects.isNull(securityInfo)?true:JHContents.INTERNATIONAL.equals(securityInfo.getInternational())&&
                (JHContents.TYPE_JSON.equals(securityInfo.getResponseType())||JHContents.TYPE_XML.equals(securityInfo.getResponseType()));
    }

    @Override
    public Object run() throws ZuulException {
        RequestContext ctx = RequestContext.getCurrentContext();
        // The target language comes from the incoming request, not from the response.
        String language = HeadUtils.language(ctx.getRequest());
        // An answer with no body (or an unreadable one) is taken as an empty body.
        String jsonStr = "";
        try {
            // Reading consumes the stream, which is why a new one is set at the end even when the
            // text is unchanged.
            jsonStr = Objects.isNull(ctx.getResponseDataStream()) ? "" : IOUtils.toString(ctx.getResponseDataStream(),StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.error("国际化读取响应流异常：{}",e.getMessage(),e);
        }
        log.debug("国际化过滤处理前信息：{}",jsonStr);
        // Any status other than 200, including other 2xx codes such as 201, takes the error path.
        if (ctx.getResponse().getStatus() != HttpServletResponse.SC_OK){ //异常或响应错误
            jsonStr = this.expInternational(language,jsonStr);
        }else{
            jsonStr = this.international(language,jsonStr);
        }
        log.debug("国际化过滤处理后信息：{}",jsonStr);
        // Replaces the consumed stream, encoded as UTF-8 to match how it was read.
        ctx.setResponseDataStream(new ByteArrayInputStream(jsonStr.getBytes(StandardCharsets.UTF_8)));
        return null;
    }

    /**
     * 符合条件的信息国际化处理
     * @param language
     * @param jsonStr
     * @return
     */
    private String international(String language,String jsonStr){
        // The plain substring test skips parsing for bodies without the marker, and those bodies
        // are returned as read.
        if (StringUtils.isNotBlank(jsonStr) && jsonStr.contains("JSL-")){
            Object json = null;
            try {
                // The body is parsed as an object first. If that fails it is tried as an array,
                // and if both fail the whole text is translated as one string.
                json = this.international(language, JSONObject.parseObject(jsonStr));
            }catch (Exception e){
                try {
                    json =  this.international(language, JSONObject.parseArray(jsonStr));
                }catch (Exception e1){
                    return this.adapter.translationDefualKeyVal(language,jsonStr);
                }
            }
            return json.toString();
        }
        return jsonStr;
    }

    /**
     * 处理json转换的JSONObject和JSONArray结构数据
     * @param language
     * @param obj
     * @return
     */
    private Object international(String language,final Object obj){
        // Serializes the subtree to check for the marker, so a branch without it, such as a number
        // or an unmarked string, comes back unchanged; this check repeats at every level of the
        // walk.
        if (Objects.nonNull(obj)&& JSONObject.toJSONString(obj).contains("JSL-")){
            if (obj instanceof JSONObject){
                JSONObject jsonObject = (JSONObject) obj;
                // Updates the object in place and only replaces values of keys it already has, so
                // the map keeps its size during the iteration.
                jsonObject.getInnerMap().forEach((key,val)->jsonObject.put(key,this.international(language,val)));
                return jsonObject;
            }else if (obj instanceof JSONArray){
                // Arrays are rebuilt into a new array in the original order instead of being
                // changed in place.
                final JSONArray array = new JSONArray();
                final JSONArray jsonArray = (JSONArray) obj;
                jsonArray.forEach(item -> array.add(this.international(language,item)));
                return array;
            }else if (obj instanceof String){
                // Only strings are translated, and the adapter is given the language and the whole
                // string.
                return this.adapter.translationDefualKeyVal(language,String.valueOf(obj));
            }
        }
        return obj;
    }

    /**
     * 异常信息的国际化处理
     * @param language
     * @param jsonStr
     * @return
     */
    private String expInternational(String language,String jsonStr){
        // An empty body parses to null and is treated as a system error. A body that is no JSON
        // object (text, markup, an array) is passed on as it came.
        JSONObject jsonObject;
        try {
            jsonObject = JSONObject.parseObject(jsonStr);
        } catch (Exception e) {
            return jsonStr;
        }
        // Both fields get the system-error code, so the return_code branch below is taken.
        if (Objects.isNull(jsonObject)){ // 系统异常
            jsonObject = new JSONObject();
            jsonObject.put("return_code",ServerExp.系统异常.getCode());
            jsonObject.put("return_msg",ServerExp.系统异常.getCode());
        }
        String key;
        String msg;
        // If return_code or return_msg is present, return_msg is translated. Otherwise the text
        // comes from "message" and the result is written to result_msg.
        if (StringUtils.isNotBlank(jsonObject.getString("return_code"))){ //业务异常
            key = "return_msg";
            msg = jsonObject.getString(key);
        }else if (StringUtils.isNotBlank(jsonObject.getString("return_msg"))){ //技术异常
            key = "return_msg";
            msg = jsonObject.getString(key);
        }else { //技术异常，未指定的异常
            key = "result_msg";
            // The text is read from message but the result is written to result_msg, so the
            // original message stays in the body beside the translated one.
            msg = jsonObject.getString("message");
        }
        log.debug("异常信息处理国际化, key：{}，ms：{}",key,msg);
        // msg is parsed below as ExpInternationalEntity JSON. Plain text therefore goes through a
        // ConsenseException carrying the technical-error code, and that exception's entity is
        // used instead.
        if (!JSONUtils.isJSON(msg)){
            try {
                // Thrown and caught at once only to get an ExpInternationalEntity built from a
                // ConsenseException carrying this code and text.
                throw new ConsenseException(ServerExp.技术异常.getCode(),msg);
            } catch (ConsenseException e) {
                msg = JSONUtils.objectToJSON(new ExpInternationalEntity(e));
            }
        }

        ExpInternationalEntity expInternationalEntity = JSONUtils.jsonToObject(msg,ExpInternationalEntity.class);
        // The adapter looks up the jsl key in the given language and is also passed the entity's
        // msg as the default value.
        String international = this.adapter.translationDefualVal(language, expInternationalEntity.getJsl(), expInternationalEntity.getMsg());
        if (StringUtils.isBlank(international)){
            international = "Translation Lost";
        }
        try {
            // A null type leaves the translation as it is. For STRING, a translation such as "%s
            // not found" with msgs ["user"] becomes "user not found". MAP replaces each key text
            // with its value, ALL formats first and then replaces, and any other type falls back
            // to the jsl key itself.
            if (Objects.nonNull(expInternationalEntity.getType())){
                switch (expInternationalEntity.getType()){
                    case SIMPLE :break;
                    case STRING: //按格式字符串替换
                        international = String.format(international,expInternationalEntity.getExpVal().getMsgs().toArray());
                        break;
                    case MAP: //按映射替换
                        for (ExpKVModel kv : expInternationalEntity.getExpVal().getKvModels()){
                            international = international.replace(kv.getKey(),kv.getVal());
                        }
                        break;
                    case ALL: //全部替换
                        international = String.format(international,expInternationalEntity.getExpVal().getMsgs().toArray());
                        for (ExpKVModel kv : expInternationalEntity.getExpVal().getKvModels()){
                            international = international.replace(kv.getKey(),kv.getVal());
                        }
                        break;
                    default:
                        international = expInternationalEntity.getJsl();break;
                }
            }
        }catch (Exception e){
            // A format mismatch or missing expVal data is only logged, and the translation keeps
            // whatever value it had reached.
            log.error("国际化类型判断异常:{}",e.getMessage(),e);
        }
        ExpInternational expInternational = new ExpInternational();
        expInternational.setJsl(expInternationalEntity.getJsl());
        expInternational.setCode(expInternationalEntity.getCode());
        expInternational.setApp(expInternationalEntity.getApp());
        expInternational.setLevel(expInternationalEntity.getLevel());
        expInternational.setMsg(international);
        log.debug("ExpInternational:{}",expInternational.toJSON());
        // The message field becomes a nested object rather than a string, and the rest of the body
        // is kept.
        jsonObject.put(key, expInternational);
        return jsonObject.toJSONString();
    }
}
