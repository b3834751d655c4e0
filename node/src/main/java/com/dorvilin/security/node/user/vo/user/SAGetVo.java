/*
 * Request for looking up one sub-account, identified either by its numeric id or by its
 * sub-account sign. Per the annotations the two are alternatives, and this class neither requires
 * one nor reconciles them. equals and hashCode combine both values, so a request carrying only id
 * and one carrying only subSign for the same account are not equal.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("请求 查询子账号详情")
public class SAGetVo extends JRequest {

    @ApiModelProperty(value = "id (子账号编号二选一)", name = "id")
    private Integer id;
    @ApiModelProperty(value = "子账号编号 （id二选一）", name = "subSign")
    private Long subSign;

    public Integer getId() {
        return this.id;
    }

    public Long getSubSign() {
        return this.subSign;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSubSign(Long subSign) {
        this.subSign = subSign;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SAGetVo)) return false;
        final SAGetVo other = (SAGetVo) o;
        // The reverse canEqual call keeps equality symmetric when a subclass narrows it.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$subSign = this.getSubSign();
        final Object other$subSign = other.getSubSign();
        if (this$subSign == null ? other$subSign != null : !this$subSign.equals(other$subSign)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SAGetVo;
    }

    public int hashCode() {
        // With both fields null: 1*59+43 = 102, then 102*59+43 = 6061; an id of 5 with subSign
        // null gives (59+5)*59+43 = 3819.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $subSign = this.getSubSign();
        result = result * PRIME + ($subSign == null ? 43 : $subSign.hashCode());
        return result;
    }

    public String toString() {
        return "SAGetVo(id=" + this.getId() + ", subSign=" + this.getSubSign() + ")";
    }
}
