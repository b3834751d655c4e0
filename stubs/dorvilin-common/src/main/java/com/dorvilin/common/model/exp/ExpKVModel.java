/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.model.exp;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 异常信息的映射替换项：译文中的 key 替换为 val
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExpKVModel implements Serializable {

    private String key;

    private String val;
}
