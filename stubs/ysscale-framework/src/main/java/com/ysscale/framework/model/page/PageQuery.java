/* Stand-in for the maker's older library (com.ysscale.framework), which no registry serves. */
package com.ysscale.framework.model.page;

import java.io.Serializable;

/**
 * 分页查询基类
 */
public class PageQuery implements Serializable {
}
