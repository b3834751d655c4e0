/*
 * Manages push bindings under /user-push: saving a binding, listing bindings, looking one up by
 * open id, and deleting or disabling one. Each of the four POST handlers binds a JSON body and
 * delegates straight to ApiUserPushService, returning its result.
 */
package com.dorvilin.security.node.user.controller;

import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.user.service.ApiUserPushService;
import com.dorvilin.security.node.user.vo.push.GetPushByOpenIdVo;
import com.dorvilin.security.node.user.vo.push.ListPushBySignVo;
import com.dorvilin.security.node.user.vo.push.SavePushVo;
import com.dorvilin.security.node.user.vo.push.UserPushRes;
import com.ysscale.framework.model.acid.DelIntKey;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(description = "公众号")
@RestController
@RequestMapping("/user-push")
public class UserPushController {

    /**
     * All binding logic is in this service. This class only maps HTTP requests to its calls.
     */
    @Autowired
    private ApiUserPushService pushService;

	@ApiOperation("绑定公众号")
	@RequestMapping(value = "/savePush", method = RequestMethod.POST)
	public boolean savePush(@RequestBody SavePushVo request) throws SecurityNodeException {
		return pushService.savePush(request);
	}

	@ApiOperation("查询绑定绑定关系")
	@RequestMapping(value = "/listByUser", method = RequestMethod.POST)
	public List<UserPushRes> listByUser(@RequestBody ListPushBySignVo request) throws SecurityNodeException {
		return pushService.listByUser(request);
	}

	@ApiOperation("公众号查询绑定关系")
	@RequestMapping(value = "/getByOpenId", method = RequestMethod.POST)
	public UserPushRes getByOpenId(@RequestBody GetPushByOpenIdVo request) throws SecurityNodeException {
		return pushService.getByOpenId(request);
	}

    @ApiOperation("删除/禁用公众号")
    @PostMapping("/delPush")
    public boolean delPush(@RequestBody DelIntKey delIntKey) {
        return pushService.delPush(delIntKey);
    }
	
}
