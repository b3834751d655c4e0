/*
 * Keeps the provider-backed function set built at startup, for reuse by every request.
 */
package com.dorvilin.security.component.app.expression;

import lombok.Data;
import org.springframework.stereotype.Component;

@Component
@Data
public class ExpressionFunctionHolder {

    private ExpressionFunctionSet func;
}
