/*
 * Response carrying the permission-controlled URL patterns grouped by application; Lombok's
 * constructor takes the single map.
 */
package com.dorvilin.security.bus.client.vo;

import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 受权限控制的地址
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetCheckPermControlUrlsRes {

    private Map<String, Set<String>> urls;  // Key:应用ID Val:地址 (Ant 表达式)
}
