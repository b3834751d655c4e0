/*
 * Supplies an HttpMessageConverter to callers through a single getter.
 */
package com.dorvilin.security.component.tools;

import org.springframework.http.converter.HttpMessageConverter;

public interface SHttpMessageConverterService {

    HttpMessageConverter getMessageConverter();
}
