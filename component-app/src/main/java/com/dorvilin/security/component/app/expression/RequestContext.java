/*
 * Root object for security expressions: user and func inside ${...} resolve to these two fields.
 */
package com.dorvilin.security.component.app.expression;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RequestContext {
    private SsoUserInfo user;

    /**
     * 其他可用的预设函数，有具体服务提供
     */
    private ExpressionFunctionSet func;


}
