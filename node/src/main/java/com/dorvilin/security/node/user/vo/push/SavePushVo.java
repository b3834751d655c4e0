/*
 * Request body for binding an official account, carrying the binder id, the binder sign and the
 * verification code obtained from that account, all marked required for the API docs. equals,
 * hashCode and toString use exactly those three values through the getters, so two requests with
 * the same binder and code behave as the same key in a set or map. JRequest's own fields take no
 * part in the comparison.
 */
package com.dorvilin.security.node.user.vo.push;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("绑定公众号")
public class SavePushVo extends JRequest {

    /**
     * Unlike the other two fields, bindId is public and can be read or written directly as well as
     * through the accessors; equals and hashCode read it through getBindId.
     */
    @ApiModelProperty(notes ="绑定者id",required = true)
    public Integer bindId;
    @ApiModelProperty(notes ="绑定者标识",required = true)
    private Long bindSign;
    @ApiModelProperty(notes = "公众号获取到的验证码",required = true)
    private String code;

    public Integer getBindId() {
        return this.bindId;
    }

    public Long getBindSign() {
        return this.bindSign;
    }

    public String getCode() {
        return this.code;
    }

    public void setBindId(Integer bindId) {
        this.bindId = bindId;
    }

    public void setBindSign(Long bindSign) {
        this.bindSign = bindSign;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SavePushVo)) return false;
        final SavePushVo other = (SavePushVo) o;
        // Checking canEqual on the other side lets a subclass refuse equality with a plain
        // SavePushVo, keeping the relation symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$bindId = this.getBindId();
        final Object other$bindId = other.getBindId();
        if (this$bindId == null ? other$bindId != null : !this$bindId.equals(other$bindId)) return false;
        final Object this$bindSign = this.getBindSign();
        final Object other$bindSign = other.getBindSign();
        if (this$bindSign == null ? other$bindSign != null : !this$bindSign.equals(other$bindSign)) return false;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SavePushVo;
    }

    public int hashCode() {
        // Same 59/43 scheme: bindId 0 (hash 0) with the rest null gives 1*59+0 = 59, then 59*59+43
        // = 3524, then 3524*59+43 = 207959.
        final int PRIME = 59;
        int result = 1;
        final Object $bindId = this.getBindId();
        result = result * PRIME + ($bindId == null ? 43 : $bindId.hashCode());
        final Object $bindSign = this.getBindSign();
        result = result * PRIME + ($bindSign == null ? 43 : $bindSign.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        return result;
    }

    public String toString() {
        return "SavePushVo(bindId=" + this.getBindId() + ", bindSign=" + this.getBindSign() + ", code=" + this.getCode() + ")";
    }
}
