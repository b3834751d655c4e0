/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.internatonal;

import com.dorvilin.common.em.ServerExp;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 国际化信息：国际化键、编码与默认描述
 */
@Data
@NoArgsConstructor
public class International implements Serializable {

    private String jsl;

    private String code;

    private String msg;

    public International(ServerExp exp) {
        this.jsl = exp.getCode();
        this.code = exp.getCode();
        this.msg = exp.getMsg();
    }
}
