/*
 * A plain HashMap from a string key to a list of ScopeInfo entries.
 */
package com.dorvilin.security.framework.node.dto;

import io.swagger.annotations.ApiModel;

import java.util.HashMap;
import java.util.List;

@ApiModel(value = "范围类型对应资源")
public class TypeScopeInfos extends HashMap<String, List<ScopeInfo>> {

}
