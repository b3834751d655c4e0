/*
 * Request for sending a verification code to bind a sub-account's mobile number, with a required
 * mobile, a language code and a message id. language starts as the code of Language.简体中文, so a
 * caller that never sets it sends that default, while passing null to the setter replaces it with
 * null. equals, hashCode and toString are derived from all three fields through their getters.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.common.model.http.JRequest;
import com.ysscale.framework.em.Language;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("请求 发送子账号绑定手机验证码")
public class SASendCodeForBindingVo extends JRequest {
    @ApiModelProperty(value = "用户手机",name = "mobile",required = true)
    private String mobile;
    /**
     * Set at construction, so the default takes part in every new instance's equality and hash
     * until it is overwritten.
     */
    @ApiModelProperty(value = "语言 ",name = "language")
    private String language = Language.简体中文.getLang();
    @ApiModelProperty(value = "验证码Id",name = "msgId")
    private String msgId;

    public String getMobile() {
        return this.mobile;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SASendCodeForBindingVo)) return false;
        final SASendCodeForBindingVo other = (SASendCodeForBindingVo) o;
        // The other side's canEqual is checked so that a subclass can refuse equality and the
        // relation stays symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$mobile = this.getMobile();
        final Object other$mobile = other.getMobile();
        if (this$mobile == null ? other$mobile != null : !this$mobile.equals(other$mobile)) return false;
        final Object this$language = this.getLanguage();
        final Object other$language = other.getLanguage();
        if (this$language == null ? other$language != null : !this$language.equals(other$language)) return false;
        final Object this$msgId = this.getMsgId();
        final Object other$msgId = other.getMsgId();
        if (this$msgId == null ? other$msgId != null : !this$msgId.equals(other$msgId)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SASendCodeForBindingVo;
    }

    public int hashCode() {
        // With all three fields null the steps run 102, 6061, 357642; a fresh instance does not
        // reach that case, since language holds the default unless it is set to null.
        final int PRIME = 59;
        int result = 1;
        final Object $mobile = this.getMobile();
        result = result * PRIME + ($mobile == null ? 43 : $mobile.hashCode());
        final Object $language = this.getLanguage();
        result = result * PRIME + ($language == null ? 43 : $language.hashCode());
        final Object $msgId = this.getMsgId();
        result = result * PRIME + ($msgId == null ? 43 : $msgId.hashCode());
        return result;
    }

    public String toString() {
        return "SASendCodeForBindingVo(mobile=" + this.getMobile() + ", language=" + this.getLanguage() + ", msgId=" + this.getMsgId() + ")";
    }
}
