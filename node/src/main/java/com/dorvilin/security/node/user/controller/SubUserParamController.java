/*
 * Serves sub-account configuration parameters under /subUserParam. The routes are per-user list,
 * get and batch update, domain save and read, and a separate batch update that takes detail
 * objects. Each of the six handlers is a POST that binds a JSON body and delegates directly to the
 * injected ApiUserParamService, returning its result.
 */
package com.dorvilin.security.node.user.controller;

import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.user.service.ApiUserParamService;
import com.dorvilin.security.node.user.vo.param.GetSAParamBaseVo;
import com.dorvilin.security.node.user.vo.param.GetSAParamByUserVo;
import com.dorvilin.security.node.user.vo.param.GetSAParamRes;
import com.dorvilin.security.node.user.vo.param.ListSAParamByUserVo;
import com.dorvilin.security.node.user.vo.param.SaveSAParamBaseVo;
import com.dorvilin.security.node.user.vo.param.UpdateSAParamDetailVo;
import com.dorvilin.security.node.user.vo.param.UpdateSAParamVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 子账号配置参数 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/subUserParam")
@Api(description = "子账号配置参数")
public class SubUserParamController {

    /**
     * The only dependency. It does all lookups and writes, and a SecurityNodeException it throws
     * passes out of the handler uncaught.
     */
    @Autowired
    private ApiUserParamService apiUserParamService;


        @ApiOperation("查询所有参数")
        @RequestMapping(value = "/listByUser", method = RequestMethod.POST)
        public List<GetSAParamRes> listByUser(@RequestBody ListSAParamByUserVo req) throws SecurityNodeException {
            return apiUserParamService.listByUser(req);
        }

        /**
         * The body is a JSON array bound to a List, so several parameters are sent in one request.
         * An empty array still reaches the service, and the service decides how to handle it.
         */
        @ApiOperation("用户批量添加/修改参数")
        @RequestMapping(value = "/updateByUser", method = RequestMethod.POST)
        public boolean updateByUser(@RequestBody List<UpdateSAParamVo> req) throws SecurityNodeException {
            return apiUserParamService.updateByUser(req);
        }
        @ApiOperation("用户创建域名")
        @RequestMapping(value = "/saveDomain", method = RequestMethod.POST)
        public boolean saveDomain(@RequestBody SaveSAParamBaseVo req) throws SecurityNodeException {
            return apiUserParamService.saveDomain(req);
        }
        /**
         * Returns the domain as a bare String response body instead of a wrapped object.
         */
        @ApiOperation("用户获取域名")
        @RequestMapping(value = "/getDomain", method = RequestMethod.POST)
        public String getDomain(@RequestBody GetSAParamBaseVo req) throws SecurityNodeException {
            return apiUserParamService.getDomain(req);
        }


        /**
         * Also a batch update, but it takes UpdateSAParamDetailVo items instead of
         * UpdateSAParamVo. The two batch endpoints therefore accept different JSON shapes and
         * cannot share a request body.
         */
        @ApiOperation("平台批量添加/修改参数")
        @RequestMapping(value = "/updateByAD", method = RequestMethod.POST)
        public boolean updateByAD(@RequestBody List<UpdateSAParamDetailVo> req) throws SecurityNodeException {
            return apiUserParamService.updateByAD(req);
        }
        @ApiOperation("获取配置参数")
        @RequestMapping(value = "/getByUser", method = RequestMethod.POST)
        public GetSAParamRes getByUser(@RequestBody GetSAParamByUserVo req) throws SecurityNodeException {
            return apiUserParamService.getByUser(req);
        }
    }
