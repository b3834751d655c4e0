/*
 * Parameterless callback returning an untyped Object result.
 */
package com.dorvilin.security.component.app.flow;

/**
 * 其他身份下操作
 */
public interface OtherRunner {

    Object run();
}
