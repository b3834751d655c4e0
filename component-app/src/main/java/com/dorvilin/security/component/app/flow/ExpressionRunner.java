/*
 * Callback that takes an expression string and returns an untyped result.
 */
package com.dorvilin.security.component.app.flow;

public interface ExpressionRunner {

    Object run(String expression);
}
