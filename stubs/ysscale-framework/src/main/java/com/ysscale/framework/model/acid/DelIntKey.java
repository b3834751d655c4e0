/* Stand-in for the maker's older library (com.ysscale.framework), which no registry serves. */
package com.ysscale.framework.model.acid;

import lombok.Data;

import java.io.Serializable;

/**
 * 按整数主键修改状态（删除/恢复）的请求
 */
@Data
public class DelIntKey implements Serializable {

    private Integer id;

    private Integer state;
}
