/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.internatonal;

import com.dorvilin.common.exception.GeneralException;
import com.dorvilin.common.model.exp.ExpValModel;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 异常的国际化实体：由异常生成，另带译文的替换方式与替换值
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class ExpInternationalEntity extends ExpInternational {

    private ExpType type;

    private ExpValModel expVal;

    /**
     * 异常编码即国际化键，异常信息为默认描述
     */
    public ExpInternationalEntity(GeneralException exp) {
        setJsl(exp.getCode());
        setCode(exp.getCode());
        setMsg(exp.getMessage());
        setApp(exp.getApplication());
        this.type = ExpType.SIMPLE;
    }
}
