/*
 * An interface used only to hold the default language tag.
 */
package com.dorvilin.security.internation;

public interface InternationalContent {
    String DEFAULT_LANGUAGE="zh-CHS";
}
