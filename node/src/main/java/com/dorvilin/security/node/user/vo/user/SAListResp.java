package com.dorvilin.security.node.user.vo.user;

import io.swagger.annotations.ApiModel;

/**
 * 子账号列表项：与子账号详情同一结构
 */
@ApiModel("子账号")
public class SAListResp extends SAGetResp {
}
