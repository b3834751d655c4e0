/*
 * Pairs one application ID with its map of string extras, and Lombok generates the accessors,
 * equality and both constructors.
 */
package com.dorvilin.security.application.client.ao;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 应用附加信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ApplicationExtras {

    private String appId;                   // 应用ID
    private Map<String, String> extras;     // 附加信息
}
