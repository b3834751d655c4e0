/*
 * Marks a type or method with an author name; it can repeat through Authors and is kept only in
 * source, not in class files.
 */
package com.dorvilin.security.component.tools.lang;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(Authors.class)
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface Author {

    String value();
}
