/*
 * Holds the identity of the logged-in user. The Assert checks in longUserId and attachment throw
 * IllegalArgumentException when the value is missing, where direct field access would not. The key
 * methods join type and id with a colon, and equality and hashing cover all four fields,
 * attachment included. Instances are mutable, and every constructor stores its arguments as given.
 */
package com.dorvilin.security.component.consensus.message;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;

/**
 * Identity of the logged-in user: business id, type, an optional attachment and a level.
 */
@ApiModel(value = "用户信息")
public class SsoUserInfo {
    @ApiModelProperty(notes = "用户业务标识")
    private Long userId;
    @ApiModelProperty(notes = "用户类型")
    private String userType;
    @ApiModelProperty(notes = "附加信息")
    private Object attachment;
    @ApiModelProperty(notes = "用户等级")
    private String userLevel;

    /**
     * Leaves attachment and userLevel null.
     */
    public SsoUserInfo(Long userId, String userType) {
        this.userId = userId;
        this.userType = userType;
    }

    /**
     * A blank type counts as missing, just like a null one.
     */
    public Boolean hasUserIdAndType(){
        // This returns a boxed Boolean that is never null. For example, id 7 with type "  " gives
        // false, and so does id null with type "admin".
        return Objects.nonNull(userId) && StringUtils.isNotBlank(userType);
    }

    public Long longUserId() {
        // A null id fails with IllegalArgumentException rather than a NullPointerException.
        Assert.notNull(userId, "空的userId属性");
        // userId is already a Long, so this only unboxes it. Once the assert passes, the result
        // has the same value as getUserId.
        return userId.longValue();
    }

    public boolean userIsType(String type) {
        // Null-safe. A null userType never matches, not even a null argument.
        return userType != null && userType.equals(type);
    }
    //  附加属性
    public <T> T attachment() {
        // This fails with IllegalArgumentException when no attachment has been set, for example
        // after the two-argument constructor.
        Assert.notNull(attachment, "当前登录用户没有附加属性！");
        try {
            return (T) attachment;
        } catch (Exception e) {
            throw new RuntimeException("不适配的类型：" + e.getMessage());
        }
    }

    /**
     * The prefix is joined with no separator: prefix "sso:", type "admin", id 42 gives
     * "sso:admin:42". Null parts print as "null".
     */
    public String key(String prefix) {
        return prefix + userType + ":" + userId;
    }

    /**
     * For example, "admin:42". A null type or id is printed as "null".
     */
    public String key() {
        return userType + ":" + userId;
    }

    public Long getUserId() {
        return this.userId;
    }

    public String getUserType() {
        return this.userType;
    }

    public Object getAttachment() {
        return this.attachment;
    }

    public String getUserLevel() {
        return this.userLevel;
    }

    /**
     * Setting userId to null makes hasUserIdAndType false and makes longUserId throw.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Includes attachment, so its class's equals decides whether two users match.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SsoUserInfo)) return false;
        final SsoUserInfo other = (SsoUserInfo) o;
        // The other object's canEqual is asked as well, which keeps the comparison symmetric for
        // subclasses that override canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        // Long.equals matches by value only against another Long, so ids 42L and 42L are equal,
        // while a Long is never equal to an Integer.
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$userType = this.getUserType();
        final Object other$userType = other.getUserType();
        if (this$userType == null ? other$userType != null : !this$userType.equals(other$userType)) return false;
        final Object this$attachment = this.getAttachment();
        final Object other$attachment = other.getAttachment();
        if (this$attachment == null ? other$attachment != null : !this$attachment.equals(other$attachment))
            return false;
        final Object this$userLevel = this.getUserLevel();
        final Object other$userLevel = other.getUserLevel();
        if (this$userLevel == null ? other$userLevel != null : !this$userLevel.equals(other$userLevel)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SsoUserInfo;
    }

    /**
     * With all four fields null, the result is ((((1*59+43)*59+43)*59+43)*59+43) = 102, then 6061,
     * then 357642, then 21100921, which still fits in an int.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $userType = this.getUserType();
        result = result * PRIME + ($userType == null ? 43 : $userType.hashCode());
        final Object $attachment = this.getAttachment();
        // The attachment's class has to keep hashCode consistent with its equals, or equal users
        // could hash differently.
        result = result * PRIME + ($attachment == null ? 43 : $attachment.hashCode());
        final Object $userLevel = this.getUserLevel();
        result = result * PRIME + ($userLevel == null ? 43 : $userLevel.hashCode());
        return result;
    }

    public String toString() {
        // This calls the attachment's own toString, so whatever that prints appears in this text
        // too.
        return "SsoUserInfo(userId=" + this.getUserId() + ", userType=" + this.getUserType() + ", attachment=" + this.getAttachment() + ", userLevel=" + this.getUserLevel() + ")";
    }

    /**
     * All fields stay null, so key() gives "null:null" until setters fill the values in.
     */
    public SsoUserInfo() {
    }

    /**
     * The attachment is stored as given, so later changes made through the caller's reference show
     * up here and in equals.
     */
    public SsoUserInfo(Long userId, String userType, Object attachment, String userLevel) {
        this.userId = userId;
        this.userType = userType;
        this.attachment = attachment;
        this.userLevel = userLevel;
    }
}
