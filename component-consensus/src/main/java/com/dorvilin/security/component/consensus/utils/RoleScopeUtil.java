/*
 * Reads the current request's user and security headers through RequestContextHolder, decodes them
 * from UTF-8 Base64, and answers scope questions for the caller. Scope data is a TypeScopeInfos
 * map keyed by a scope type string from RoleScopeEnum, and each value is a list of ScopeInfo with
 * an id and a sign. The enum-based helpers re-read and re-decode the header on every call, since
 * nothing is cached. The map and list helpers return null rather than an empty result when there
 * is no request, no header or no scopes of the asked type.
 */
package com.dorvilin.security.component.consensus.utils;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.framework.node.dto.ScopeInfo;
import com.dorvilin.security.framework.node.dto.TypeScopeInfos;
import com.dorvilin.security.framework.node.em.RoleScopeEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class RoleScopeUtil {
    private static final Logger log = LoggerFactory.getLogger(RoleScopeUtil.class);

    /**
     * Callback that gives the sign of a caller's element, so filter can match it against the scope
     * signs.
     */
    public interface Filter<T>{
        String getSign(T t);
    }

    /**
     * 获取 用户授权信息
     * @return
     */
    public static SsoUserInfo getUserInfo(){
        ServletRequestAttributes requestAttributes = (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
        // Outside a request-bound thread there are no attributes, so the method returns null
        // instead of reading headers.
        if(Objects.isNull(requestAttributes)){
            return null;
        }
        String userInfoStr = HeadUtils.userInfo(requestAttributes.getRequest());
        if(StringUtils.isBlank(userInfoStr)){
            return null;
        }
        return JSONUtils.UTF8Base64CodeToObject(userInfoStr, SsoUserInfo.class);
    }

    public static TypeScopeInfos getScopeInfo(){
        ServletRequestAttributes requestAttributes = (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
        if(Objects.isNull(requestAttributes)){
            return null;
        }
        String securityInfoStr = HeadUtils.securityInfo(requestAttributes.getRequest());
        if(StringUtils.isBlank(securityInfoStr)){
            return null;
        }
        log.debug("RoleScopeUtil  获取用户信息  {}",securityInfoStr);
        SecurityInfo securityInfo = JSONUtils.UTF8Base64CodeToObject(securityInfoStr, SecurityInfo.class);
        TypeScopeInfos typeScopeInfos = securityInfo.getTypeScopeInfos();

        // An empty or missing scope map yields null rather than an empty map.
        if(CollectionUtils.isEmpty(typeScopeInfos)){
            return null;
        }
        for(String key : typeScopeInfos.keySet()){
            // Each list is rebuilt in place as ScopeInfo elements by listToList. Replacing the
            // values of existing keys during the keySet loop does not add or remove keys.
            typeScopeInfos.put(key, com.ysscale.framework.utils.JSONUtils.listToList(typeScopeInfos.get(key),ScopeInfo.class));
        }

        return typeScopeInfos;
    }

    public static Map<String,ScopeInfo> idMap(RoleScopeEnum roleScopeEnum){
        List<ScopeInfo> list = listScopeInfo(roleScopeEnum);
        if(CollectionUtils.isEmpty(list)){
            return null;
        }

        Map<String,ScopeInfo> resultMap = new HashMap<>();
        for (ScopeInfo userRole: list) {
            // Keyed by scope id; when two entries share an id, the later one in the list replaces
            // the earlier one.
            resultMap.put(userRole.getScopeId(),userRole);
        }
        return resultMap;
    }

    public static Map<String,ScopeInfo> signMap(RoleScopeEnum roleScopeEnum){
        List<ScopeInfo> list = listScopeInfo(roleScopeEnum);
        if(CollectionUtils.isEmpty(list)){
            return null;
        }

        Map<String,ScopeInfo> resultMap = new HashMap<>();
        for (ScopeInfo userRole: list) {
            // Same as idMap but keyed by scope sign, with the same last-wins rule for duplicates.
            resultMap.put(userRole.getScopeSign(),userRole);
        }
        return resultMap;
    }

    /**
     * List-based variant for callers that already hold a scope list, avoiding another header
     * decode.
     */
    public static Map<String,ScopeInfo> idMap(List<ScopeInfo> list){
        if(CollectionUtils.isEmpty(list)){
            return null;
        }

        Map<String,ScopeInfo> resultMap = new HashMap<>();
        for (ScopeInfo userRole: list) {
            resultMap.put(userRole.getScopeId(),userRole);
        }
        return resultMap;
    }

    public static Map<String,ScopeInfo> signMap(List<ScopeInfo> list){
        if(CollectionUtils.isEmpty(list)){
            return null;
        }

        Map<String,ScopeInfo> resultMap = new HashMap<>();
        for (ScopeInfo userRole: list) {
            resultMap.put(userRole.getScopeSign(),userRole);
        }
        return resultMap;
    }

    /**
     * id 是否存在
     * @param id
     * @param roleScopeEnum
     * @param scopeInfos
     * @return
     */
    public static boolean containsId(String id,RoleScopeEnum roleScopeEnum, TypeScopeInfos scopeInfos){
        // A blank id, a null enum or an empty scope map answers false and logs the inputs at debug
        // level.
        if(StringUtils.isBlank(id) || Objects.isNull(roleScopeEnum) || CollectionUtils.isEmpty(scopeInfos) ){
            log.debug("====containsId id 是否存在   id:{}  roleScopeEnum:{}  scopeInfos:{}",id,roleScopeEnum, com.ysscale.framework.utils.JSONUtils.objectToJson(scopeInfos));
            return false;
        }
        List<ScopeInfo> scopeInfoList = scopeInfos.get(roleScopeEnum.getScope());
        if(CollectionUtils.isEmpty(scopeInfoList)){
            return false;
        }
        // Linear scan of the list for this scope type; for example, id "7" against entries with
        // ids "3" and "7" returns true on the second entry.
        for (ScopeInfo scopeInfo : scopeInfoList) {
            if(scopeInfo.getScopeId().equals(id)){
                return true;
            }
        }
        return false;
    }

    /**
     * 标识 是否存在
     * @param sign
     * @param roleScopeEnum
     * @param scopeInfos
     * @return
     */
    public static boolean containsSign(String sign, RoleScopeEnum roleScopeEnum, TypeScopeInfos scopeInfos){
        if(StringUtils.isBlank(sign) || Objects.isNull(roleScopeEnum) || CollectionUtils.isEmpty(scopeInfos) ){
            log.debug("====containsSign 标识 是否存在   sign:{}  roleScopeEnum:{}  scopeInfos:{}",sign,roleScopeEnum, com.ysscale.framework.utils.JSONUtils.objectToJson(scopeInfos));
            return false;
        }
        List<ScopeInfo> scopeInfoList = scopeInfos.get(roleScopeEnum.getScope());
        if(CollectionUtils.isEmpty(scopeInfoList)){
            return false;
        }
        // Same lookup as containsId, but compares scope signs instead of ids.
        for (ScopeInfo scopeInfo : scopeInfoList) {
            if(scopeInfo.getScopeSign().equals(sign)){
                return true;
            }
        }
        return false;
    }

    public static List<ScopeInfo> listScopeInfo(RoleScopeEnum roleScopeEnum){
        TypeScopeInfos scopeInfo = getScopeInfo();
        if(Objects.isNull(scopeInfo)){
            return null;
        }
        // May also return null when the decoded map has no entry for this enum's scope key.
        return scopeInfo.get(roleScopeEnum.getScope());
    }

    public static <T> List<T> filter(List<T> list,RoleScopeEnum roleScopeEnum,Filter<T> filter){
        Map<String,ScopeInfo> map = signMap(roleScopeEnum);
        if(CollectionUtils.isEmpty(map)){
            return null;
        }
        // Keeps only elements whose sign is a key of the sign map. For example, elements with
        // signs A, B and C against granted signs A and C give A and C in input order; with no
        // granted scopes the result is null, not an empty list.
        return list.stream().filter(t -> Objects.nonNull(map.get(filter.getSign(t)))).collect(Collectors.toList());
    }
}
