/*
 * A plain HashMap from a string key to a TypeScopeInfos, adding no behaviour of its own.
 */
package com.dorvilin.security.framework.node.dto;

import io.swagger.annotations.ApiModel;

import java.util.HashMap;

@ApiModel(value = "资源与权限范围列表 （只保存有配置范围的资源）")
public class ResourceScopes extends HashMap<String, TypeScopeInfos> {

}
