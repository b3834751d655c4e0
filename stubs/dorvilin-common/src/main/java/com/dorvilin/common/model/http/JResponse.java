/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.model.http;

import java.io.Serializable;

/**
 * 响应体基类
 */
public class JResponse implements Serializable {
}
