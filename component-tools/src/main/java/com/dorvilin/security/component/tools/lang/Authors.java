/*
 * Container that lets Author repeat on one type or method; like Author, it exists only in source.
 */
package com.dorvilin.security.component.tools.lang;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface Authors {

    Author[] value();
}
