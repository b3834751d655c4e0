/*
 * Works out which scope entries each role grants for each scope type on each resource, expanding
 * parent scopes into child scopes through pluggable services. At startup, run collects the
 * ScopeTypeChildEventService beans into a map keyed by scope type. getScopeInfo then converts the
 * resource rows and calls listSubScope, which makes one service call per child/parent scope-type
 * pair and writes a per-type map onto each RoleInfo. Finally, changeToResourceScopes reads those
 * maps per resource URL. run must fill the map before getScopeInfo is called, since the field
 * starts null.
 */
package com.dorvilin.security.node.compont.scope;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.framework.node.ListSubScopeInfoReq;
import com.dorvilin.security.framework.node.ListSubScopeInfoRes;
import com.dorvilin.security.framework.node.ListSubScopeInfoWithParentRes;
import com.dorvilin.security.framework.node.dto.ResourceScopes;
import com.dorvilin.security.framework.node.dto.RoleInfo;
import com.dorvilin.security.framework.node.dto.ScopeInfo;
import com.dorvilin.security.framework.node.dto.TypeScopeInfos;
import com.dorvilin.security.node.dto.ResourceAndRole;
import com.dorvilin.security.node.dto.ResourceAndRoleDto;
import com.ysscale.framework.utils.JSONUtils;
import com.ysscale.framework.utils.SpringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Slf4j
@Service
public class ScopeTypeChildEvent implements CommandLineRunner {

    /**
     * Maps a scope type name to the service that lists its child scopes; filled by run and read
     * only by listSubScopeInfo.
     */
    private Map<String,ScopeTypeChildEventService> scopeEventMap;


    @Override
    public void run(String... args) throws Exception {

       // Builds the map only while it is null or empty, so a repeated run keeps the first result.
       if(CollectionUtils.isEmpty(scopeEventMap)){
           log.debug("加载查询接口，子类型");
           scopeEventMap=new HashMap<>();
           List<ScopeTypeChildEventService> eventServiceList =SpringUtil.getBeansByInterface(ScopeTypeChildEventService.class);

           for(ScopeTypeChildEventService scopeTypeChildEventService:eventServiceList){
               // Two services reporting the same scope type share one key, and the one met later
               // replaces the earlier.
               scopeEventMap.put(scopeTypeChildEventService.getScopeType(),scopeTypeChildEventService);
           }
       }

    }

    /**
     * Role ids on each resource are resolved to the RoleInfo objects in roleInfoMap, and
     * listSubScope then enriches those same objects in place, so the resource DTOs see the results
     * through shared references.
     */
    public ResourceScopes getScopeInfo(SsoUserInfo ssoUser,List<ResourceAndRole> resourceRoleList, Map<Integer, RoleInfo> roleInfoMap){

        List<ResourceAndRoleDto> resourceAndRoleDtoList=new ArrayList<>();

        for(ResourceAndRole resourceAndRole:resourceRoleList){
            ResourceAndRoleDto resourceAndRoleDto= changResourceAndRoleDto(resourceAndRole,roleInfoMap);
            if(Objects.isNull(resourceAndRoleDto)){
                continue;
            }

            resourceAndRoleDtoList.add(resourceAndRoleDto);


        }
        // Must come before changeToResourceScopes, which reads the scopeTypeScopeInfo this call
        // sets; every role in the map is processed, not only roles tied to a listed resource.
        listSubScope( ssoUser, roleInfoMap.values());
        return changeToResourceScopes(resourceAndRoleDtoList);

    }

    /**
     * 整理返回资源与权限范围信息
     * @param resourceAndRoleDtoList
     * @return
     */
    private ResourceScopes  changeToResourceScopes(List<ResourceAndRoleDto> resourceAndRoleDtoList){

        // For each resource URL, builds a map from each scope type the resource declares to the
        // entries its roles hold for that type. Example: resource "/a" declaring ["shop","device"]
        // with roles R1 {shop:[s1], device:[d1]} and R2 {shop:[s2]} yields "/a" -> {shop:[s1,s2],
        // device:[d1]}.
        ResourceScopes resourceScopes=new ResourceScopes();

        for(ResourceAndRoleDto resourceAndRole:resourceAndRoleDtoList){
            String url=resourceAndRole.getUrl();
            List<String> scopeList=resourceAndRole.getScopeList();
            List<RoleInfo> roleList= resourceAndRole.getRoleList();
            TypeScopeInfos typeScopeInfos=new TypeScopeInfos();

            for(String resourceScope:scopeList){
                List<ScopeInfo> scopeInfoList=typeScopeInfos.get(resourceScope);
                if(CollectionUtils.isEmpty(scopeInfoList)){
                    scopeInfoList=new ArrayList<>();
                    typeScopeInfos.put(resourceScope,scopeInfoList);
                }
                for(RoleInfo roleInfo:roleList){
                    Map<String, List<ScopeInfo>> scopeTypeScopeInfo=roleInfo.getScopeTypeScopeInfo();
                    // A role whose per-type map is empty, because it has no scope entries of its
                    // own, adds nothing for any type.
                    if(CollectionUtils.isEmpty(scopeTypeScopeInfo)){
                        continue;
                    }
                    List<ScopeInfo> subScopeInfoList =scopeTypeScopeInfo.get(resourceScope);
                    if(CollectionUtils.isEmpty(subScopeInfoList)){
                        continue;
                    }
                    scopeInfoList.addAll(subScopeInfoList);
                }
                typeScopeInfos.put(resourceScope,scopeInfoList);
            }
            resourceScopes.put(url,typeScopeInfos);


        }



        return resourceScopes;
    }

    /**
     * 整理 返回资源与角色信息
     * @param resourceAndRole 资源与角色信息
     * @param roleInfoMap 角色信息
     * @return
     */
    private ResourceAndRoleDto  changResourceAndRoleDto(ResourceAndRole resourceAndRole, Map<Integer, RoleInfo> roleInfoMap){
        // The resource tag becomes the URL key, and the scopes field is parsed as a JSON array of
        // scope type strings.
        ResourceAndRoleDto resourceAndRoleDto=new ResourceAndRoleDto();
        resourceAndRoleDto.setUrl(resourceAndRole.getTag());
        resourceAndRoleDto.setScopeList(JSONUtils.jsonToList(resourceAndRole.getScopes(),String.class));
        resourceAndRoleDto.setRoleList(
                resourceAndRole.getRoleIdList().stream().map(roleId ->  roleInfoMap.get(roleId))
                        .collect(Collectors.toList())
        );
        return resourceAndRoleDto;

    }


    /**
     * 查询子范围具体属性
     * @param resourceRoleList
     */
    private void listSubScope(SsoUserInfo ssoUser, Collection<RoleInfo> resourceRoleList){

        // Phase one groups parent scope entries under a "subScope-parentScope" key, so roles
        // sharing both types are resolved in a single service call; roles with no child types or
        // no entries of their own are skipped.
        Map<String , List<ScopeInfo> > scopeInfoMap=new HashMap<>();
        //获取子范围数据与父范围数据集合
        for(RoleInfo resourceRoleDto:resourceRoleList){

            List<String> subScopeList=resourceRoleDto.getSubScopeList();

            if(CollectionUtils.isEmpty(subScopeList)){
                continue;
            }

            List<ScopeInfo> scopeInfoList= resourceRoleDto.getScopeInfoList();

            if(CollectionUtils.isEmpty(scopeInfoList)){
                continue;
            }

            for(String subScope:subScopeList){
                String key=subScope+"-"+resourceRoleDto.getScope();
                List<ScopeInfo> childScopeAndParentScopeList=scopeInfoMap.get(key);
                if(CollectionUtils.isEmpty(childScopeAndParentScopeList)){
                    childScopeAndParentScopeList=new ArrayList<>();
                    scopeInfoMap.put(key,childScopeAndParentScopeList);
                }
                childScopeAndParentScopeList.addAll(scopeInfoList);
            }
        }

        // Phase two asks the child type's service for child entries for each pair, then regroups
        // the answers by parent type, child type and the sign of the parent entry each child
        // belongs to.
        Map<String,List<ListSubScopeInfoWithParentRes>> parentScopeAndSubScopeAndParentSignMap=new HashMap<>();
        for(Map.Entry<String, List<ScopeInfo> > entry: scopeInfoMap.entrySet()){

            // Index 0 is the child type and index 1 the parent type, in the order the key was
            // built in phase one.
            String []scopeArr =entry.getKey().split("-");
            ListSubScopeInfoReq listSubScopeInfoReq=new ListSubScopeInfoReq();
            listSubScopeInfoReq.setChildScope(scopeArr[0]);
            listSubScopeInfoReq.setParentScope(scopeArr[1]);
            listSubScopeInfoReq.setParentScopeInfo(entry.getValue());

            // A null result, from a missing service or a caught exception or Error, skips this pair.
            ListSubScopeInfoRes listSubScopeInfoRes= listSubScopeInfo(ssoUser,listSubScopeInfoReq);
            if(Objects.isNull(listSubScopeInfoRes)){
                continue;
            }
            List<ListSubScopeInfoWithParentRes>  childScopeInfo =listSubScopeInfoRes.getChildScopeInfo();
            if(CollectionUtils.isEmpty(childScopeInfo)){
                continue;
            }
            // The grouping key takes parent and child type from the response, not the request, so
            // a service must return both for phase three to find its entries.
            for(ListSubScopeInfoWithParentRes listSubScopeInfoWithParentRes:childScopeInfo){
                //字符串拼接 父范围类型 子范围类型 父范围标识
                String parentScopeAndSubScopeAndParentSign= getParentScopeAndSubScopeAndParentSign(listSubScopeInfoRes.getParentScope(),listSubScopeInfoRes.getChildScope(),listSubScopeInfoWithParentRes.getParentScopeSign());
                List<ListSubScopeInfoWithParentRes> listSubScopeInfoWithParentResList=parentScopeAndSubScopeAndParentSignMap.get(parentScopeAndSubScopeAndParentSign);
                if(CollectionUtils.isEmpty(listSubScopeInfoWithParentResList)){
                    listSubScopeInfoWithParentResList=new ArrayList<>();
                    parentScopeAndSubScopeAndParentSignMap.put(parentScopeAndSubScopeAndParentSign,listSubScopeInfoWithParentResList);
                }
                listSubScopeInfoWithParentResList.add(listSubScopeInfoWithParentRes);
            }

        }



        // Phase three gives every role a fresh scopeTypeScopeInfo, even a role with no entries; it
        // holds the role's own entries under its scope type and the matched children under each
        // child type. Example: a "shop" role with entry sign "S1" and child type "device", whose
        // service returned a child with parentScopeSign "S1", id 5 and sign "D5", ends with
        // {shop:[S1], device:[{5, D5}]}.
        for(RoleInfo roleInfo:resourceRoleList){
            String parentScope= roleInfo.getScope();
            List<ScopeInfo> scopeInfoList= roleInfo.getScopeInfoList();
            List<String> subScopeList = roleInfo.getSubScopeList();
            Map<String, List<ScopeInfo>> scopeTypeScopeInfo=new HashMap<>();
            roleInfo.setScopeTypeScopeInfo(scopeTypeScopeInfo);
            if(CollectionUtils.isEmpty(scopeInfoList)){
                continue;
            }
            scopeTypeScopeInfo.put(parentScope,scopeInfoList);
            if(CollectionUtils.isEmpty(subScopeList)){
                continue;
            }
            for(String subScope:subScopeList){
                for(ScopeInfo scopeInfo:scopeInfoList){

                    //根据父范围信息分组 --父范围信息分组
                    List<ListSubScopeInfoWithParentRes> subScopeInfoList=parentScopeAndSubScopeAndParentSignMap.get(getParentScopeAndSubScopeAndParentSign(parentScope,subScope,scopeInfo.getScopeSign()));
                    if(Objects.isNull(subScopeInfoList)){
                        continue;
                    }
                    List<ScopeInfo> scopeTypeScopInfoList=scopeTypeScopeInfo.get(subScope);
                    if(CollectionUtils.isEmpty(scopeTypeScopInfoList)){
                        scopeTypeScopInfoList=new ArrayList<>();
                        scopeTypeScopeInfo.put(subScope,scopeTypeScopInfoList);
                    }
                    // Children are copied into new ScopeInfo objects that carry only scope id and
                    // sign; a parent entry with no matching children adds nothing.
                    scopeTypeScopInfoList.addAll(
                            subScopeInfoList.stream().map(subScopeInfo->{
                                ScopeInfo subScopeInfoResult=new ScopeInfo();
                                subScopeInfoResult.setScopeId(subScopeInfo.getScopeId());
                                subScopeInfoResult.setScopeSign(subScopeInfo.getScopeSign());
                                return subScopeInfoResult;
                            }).collect(Collectors.toList())
                    );
                }
            }
        }

        log.debug(" 查询子范围  listSubScope   {}",JSONUtils.objectToJson(resourceRoleList));

    }

    /**
     * 查询子范围具体属性
     * @param ssoUser
     * @param listSubScopeInfo 请求参数
     * @return
     */
    private ListSubScopeInfoRes listSubScopeInfo(SsoUserInfo ssoUser, ListSubScopeInfoReq listSubScopeInfo){

        // The service is chosen by child scope type, because that is the type each service reports
        // from getScopeType.
        ScopeTypeChildEventService service=scopeEventMap.get(listSubScopeInfo.getChildScope());
        if(Objects.isNull(service)){
            log.error("ScopeTypeChildEvent 具体业务查询范围详情 子范围类型 {} 父范围类型 {} 未实现  {} ",listSubScopeInfo.getChildScope(),listSubScopeInfo.getParentScope(), JSONUtils.objectToJson(listSubScopeInfo));
            return null;
        }
        // A failure in one service is logged and returned as null, so the remaining pairs are
        // still resolved.
        try {
            return service.listSubScope(ssoUser,listSubScopeInfo);
        }catch (RuntimeException | Error e){
            log.error("查询设备范围异常  {}  {}  {}",service,JSONUtils.objectToJson(listSubScopeInfo),e.getMessage(),e);
            return null;
        }

    }

    /**
     * 字符串拼接 父范围类型 子范围类型 父范围标识
     * @param parentScope
     * @param subScope
     * @param parentSign
     * @return
     */
    private String getParentScopeAndSubScopeAndParentSign(String parentScope,String subScope, String parentSign){
        // Builds the lookup key shared by phases two and three: parent "shop", sub "device" and
        // sign "S1" give "shop-device-S1". Both callers pass their arguments in this order.
        return parentScope+"-"+subScope+"-"+parentSign;
    }
}
