/*
 * Answers GET /node-info with a fresh SecurityNodeInfo built on each call from the injected
 * SecurityNodeConfig. It copies only the node id, name and description; the storage, user-type,
 * sub-account, sequence and read-key settings are not exposed here.
 */
package com.dorvilin.security.node.controller;

import com.dorvilin.security.node.ato.SecurityNodeInfo;
import com.dorvilin.security.node.config.SecurityNodeConfig;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 首页路由
 **/
@Api(description = "首页路由")
@RestController
@RequestMapping
public class IndexController {
    @Autowired
    private SecurityNodeConfig securityNodeConfig;
    @GetMapping("/node-info")
    public SecurityNodeInfo securityNodeInfo(){
        SecurityNodeInfo securityNodeInfo = new SecurityNodeInfo();
        securityNodeInfo.setNodeId(securityNodeConfig.getNodeId());
        // The configured node name is sent in the title field, not in a name field.
        securityNodeInfo.setTitle(securityNodeConfig.getNodeName());
        securityNodeInfo.setDescription(securityNodeConfig.getDescription());
        return securityNodeInfo;
    }
}
