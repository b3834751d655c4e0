package com.dorvilin.security.component.app.expression;

/**
 * 此处空实现，使用CGLib进行初始化类型和内容
 */
public class ExpressionFunctionSet {
}
