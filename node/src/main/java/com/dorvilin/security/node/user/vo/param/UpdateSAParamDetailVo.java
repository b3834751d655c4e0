/*
 * Adds a read-only flag (0 or 1 per its annotation) to the fields inherited from UpdateSAParamVo.
 * equals, hashCode and toString look only at that flag, so two instances whose inherited fields
 * differ still compare equal when their isRead values match.
 */
package com.dorvilin.security.node.user.vo.param;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UpdateSAParamDetailVo extends UpdateSAParamVo {

    //是否只读
    @ApiModelProperty(notes = "只读（0-否，1-是）")
    private String isRead;

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UpdateSAParamDetailVo)) return false;
        final UpdateSAParamDetailVo other = (UpdateSAParamDetailVo) o;
        // The other object's canEqual is asked, so a subclass that overrides it can refuse a plain
        // instance and equals stays symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$isRead = this.getIsRead();
        final Object other$isRead = other.getIsRead();
        if (this$isRead == null ? other$isRead != null : !this$isRead.equals(other$isRead)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof UpdateSAParamDetailVo;
    }

    @Override
    public int hashCode() {
        // With isRead null the result is 1*59+43 = 102; otherwise 59 plus the string's hash,
        // wrapping on int overflow.
        final int PRIME = 59;
        int result = 1;
        final Object $isRead = this.getIsRead();
        result = result * PRIME + ($isRead == null ? 43 : $isRead.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "UpdateSAParamDetailVo(isRead=" + this.getIsRead() + ")";
    }
}
