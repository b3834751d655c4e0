/*
 * Request body for listing pushes by binder, adding a binder id, a binder sign and an account type
 * to JRequest. Equality, hashing and the string form are built from these three fields through
 * their getters, with null equal only to null. Inherited JRequest state is not consulted.
 */
package com.dorvilin.security.node.user.vo.push;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class ListPushBySignVo extends JRequest {

    /**
     * Per the annotations, bindId and bindSign are alternatives; this class stores both
     * independently and does not check that one or the other is set.
     */
    @ApiModelProperty(notes = "绑定者id bindSign二选一")
    private Integer bindId;
    @ApiModelProperty(notes = "绑定者标识 bindId二选一")
    private Long bindSign;
    /**
     * Marked required only in the API documentation; nothing here rejects a null type.
     */
    @ApiModelProperty(notes = "公众号类型",required = true,example = "es-示例甲，oa-示例乙")
    private String type;

    public Integer getBindId() {
        return this.bindId;
    }

    public Long getBindSign() {
        return this.bindSign;
    }

    public String getType() {
        return this.type;
    }

    public void setBindId(Integer bindId) {
        this.bindId = bindId;
    }

    public void setBindSign(Long bindSign) {
        this.bindSign = bindSign;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ListPushBySignVo)) return false;
        final ListPushBySignVo other = (ListPushBySignVo) o;
        // Asking the other object rather than this one lets a subclass that overrides canEqual
        // decline the comparison, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual(this)) return false;
        final Object this$bindId = this.getBindId();
        final Object other$bindId = other.getBindId();
        if (this$bindId == null ? other$bindId != null : !this$bindId.equals(other$bindId)) return false;
        final Object this$bindSign = this.getBindSign();
        final Object other$bindSign = other.getBindSign();
        if (this$bindSign == null ? other$bindSign != null : !this$bindSign.equals(other$bindSign)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ListPushBySignVo;
    }

    public int hashCode() {
        // Each field folds in as result*59 plus its hash, or 43 for null; with all three null:
        // 1*59+43 = 102, 102*59+43 = 6061, 6061*59+43 = 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $bindId = this.getBindId();
        result = result * PRIME + ($bindId == null ? 43 : $bindId.hashCode());
        final Object $bindSign = this.getBindSign();
        result = result * PRIME + ($bindSign == null ? 43 : $bindSign.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        return result;
    }

    public String toString() {
        return "ListPushBySignVo(bindId=" + this.getBindId() + ", bindSign=" + this.getBindSign() + ", type=" + this.getType() + ")";
    }
}
