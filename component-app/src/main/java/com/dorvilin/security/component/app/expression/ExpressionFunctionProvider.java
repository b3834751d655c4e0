/*
 * Implemented by beans whose name() becomes their property under func in expressions.
 */
package com.dorvilin.security.component.app.expression;

public interface ExpressionFunctionProvider {

    String name();

}
