/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.model.http;

import com.dorvilin.common.internatonal.International;
import com.dorvilin.common.utils.JSONUtils;

import java.io.Serializable;

import lombok.Data;

/**
 * 通用响应信封
 * return_code/return_msg：通信（链路）结果；result_code/result_msg：业务结果；response：业务数据
 */
@Data
public class HttpResponse implements Serializable {

    public static final String SUCCESS = "SUCCESS";

    public static final String FAIL = "FAIL";

    private String return_code;

    private International return_msg;

    private String result_code;

    private International result_msg;

    private Object response;

    /**
     * 成功
     */
    public static HttpResponse success(Object response) {
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.setReturn_code(SUCCESS);
        httpResponse.setResult_code(SUCCESS);
        httpResponse.setResponse(response);
        return httpResponse;
    }

    /**
     * 链路失败，没有异常信息时为null
     */
    public static HttpResponse linkFail(International international) {
        if (international == null) {
            return null;
        }
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.setReturn_code(FAIL);
        httpResponse.setReturn_msg(international);
        return httpResponse;
    }

    /**
     * 业务失败，没有异常信息时为null
     */
    public static HttpResponse businessFail(International international) {
        if (international == null) {
            return null;
        }
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.setReturn_code(SUCCESS);
        httpResponse.setResult_code(FAIL);
        httpResponse.setResult_msg(international);
        return httpResponse;
    }

    public String toJSON() {
        return JSONUtils.objectToJSON(this);
    }
}
