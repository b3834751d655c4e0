/*
 * Holds the node's settings as a Spring configuration bean whose fields Spring Boot binds from
 * properties under the dorvilin.security.node prefix. Three fields start with defaults that stay
 * in force when no property overrides them: 10 for the sub-account count, a fixed sequence-type
 * label, and a one-entry read-key map built from UserParamEnum and TrueOrFalse. Other beans, such
 * as the node-info controller, read the values through the getters. Equality, hashing and the
 * string form all cover the same eight fields, read through the getters.
 */
package com.dorvilin.security.node.config;

import com.google.common.collect.ImmutableMap;
import com.dorvilin.security.node.em.UserParamEnum;
import com.ysscale.framework.em.TrueOrFalse;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * @Description: 权限节点配置
 **/
@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "dorvilin.security.node")
public class SecurityNodeConfig {
    // 权限名称
    private String nodeName;
    // 权限标识
    private String nodeId;
    // 权限简单描述
    private String description;

    // 令牌存储方式
    private String sauthStorage;

    // 用户类型
    private String userType;

    // 默认子账号数量
    private Integer defaultSubCount = 10;

    // 序列类型
    private String sequenceType = "商户子账号编号";

    // 需读取的键值
    private Map<String, String> readKeyMap = ImmutableMap.of(UserParamEnum.域名.getKey(), TrueOrFalse.是.getState());

    /**
     * Fields are filled from properties under dorvilin.security.node through the setters below. A
     * property whose setter is removed is no longer bound.
     */
    public String getNodeName() {
        // IndexController sends this value as the title of the node-info response, so that title
        // is null when the property is unset.
        return nodeName;
    }
    public String getNodeId() {
        return nodeId;
    }
    public String getDescription() {
        return description;
    }
    public String getSauthStorage() {
        return sauthStorage;
    }
    public String getUserType() {
        return userType;
    }
    /**
     * Returned boxed, so it is null only after setDefaultSubCount(null); a caller that unboxes it
     * to int would then throw NullPointerException.
     */
    public Integer getDefaultSubCount() {
        return defaultSubCount;
    }
    public String getSequenceType() {
        return sequenceType;
    }
    /**
     * Hands out the stored map itself. The default is a Guava ImmutableMap, so calling put or
     * remove on it throws UnsupportedOperationException.
     */
    public Map<String, String> getReadKeyMap() {
        return readKeyMap;
    }
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setSauthStorage(String sauthStorage) {
        this.sauthStorage = sauthStorage;
    }
    public void setUserType(String userType) {
        this.userType = userType;
    }
    public void setDefaultSubCount(Integer defaultSubCount) {
        this.defaultSubCount = defaultSubCount;
    }
    public void setSequenceType(String sequenceType) {
        this.sequenceType = sequenceType;
    }
    public void setReadKeyMap(Map<String, String> readKeyMap) {
        // Keeps the caller's map reference, so later changes to that map show through
        // getReadKeyMap and also alter equals and hashCode.
        this.readKeyMap = readKeyMap;
    }

    /**
     * Compares field by field. Two fields that are both null count as equal, and the first
     * mismatch returns false without checking the rest.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SecurityNodeConfig)) return false;
        final SecurityNodeConfig other = (SecurityNodeConfig) o;
        // Asking the other object's canEqual keeps the relation symmetric when a subclass
        // overrides canEqual to reject plain instances.
        if (!other.canEqual(this)) return false;
        final Object this$nodeName = this.getNodeName();
        final Object other$nodeName = other.getNodeName();
        if (this$nodeName == null ? other$nodeName != null : !this$nodeName.equals(other$nodeName)) return false;
        final Object this$nodeId = this.getNodeId();
        final Object other$nodeId = other.getNodeId();
        if (this$nodeId == null ? other$nodeId != null : !this$nodeId.equals(other$nodeId)) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description))
            return false;
        final Object this$sauthStorage = this.getSauthStorage();
        final Object other$sauthStorage = other.getSauthStorage();
        if (this$sauthStorage == null ? other$sauthStorage != null : !this$sauthStorage.equals(other$sauthStorage))
            return false;
        final Object this$userType = this.getUserType();
        final Object other$userType = other.getUserType();
        if (this$userType == null ? other$userType != null : !this$userType.equals(other$userType)) return false;
        final Object this$defaultSubCount = this.getDefaultSubCount();
        final Object other$defaultSubCount = other.getDefaultSubCount();
        if (this$defaultSubCount == null ? other$defaultSubCount != null : !this$defaultSubCount.equals(other$defaultSubCount))
            return false;
        final Object this$sequenceType = this.getSequenceType();
        final Object other$sequenceType = other.getSequenceType();
        if (this$sequenceType == null ? other$sequenceType != null : !this$sequenceType.equals(other$sequenceType))
            return false;
        final Object this$readKeyMap = this.getReadKeyMap();
        final Object other$readKeyMap = other.getReadKeyMap();
        if (this$readKeyMap == null ? other$readKeyMap != null : !this$readKeyMap.equals(other$readKeyMap))
            return false;
        return true;
    }

    /**
     * A subclass that overrides this to accept only its own type makes equals false in both
     * directions against plain SecurityNodeConfig instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SecurityNodeConfig;
    }

    @Override
    public int hashCode() {
        // Folds the same eight fields as equals, so equal objects hash alike. The setters mutate
        // these fields, so changing one while the object is a key in a hash set or map means
        // lookups no longer find it.
        final int PRIME = 59;
        int result = 1;
        final Object $nodeName = this.getNodeName();
        // Each step multiplies by 59 and adds the field's hash, or 43 for null. With nodeName and
        // nodeId both null, the first two steps give 1*59+43=102, then 102*59+43=6061.
        result = result * PRIME + ($nodeName == null ? 43 : $nodeName.hashCode());
        final Object $nodeId = this.getNodeId();
        result = result * PRIME + ($nodeId == null ? 43 : $nodeId.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $sauthStorage = this.getSauthStorage();
        result = result * PRIME + ($sauthStorage == null ? 43 : $sauthStorage.hashCode());
        final Object $userType = this.getUserType();
        result = result * PRIME + ($userType == null ? 43 : $userType.hashCode());
        final Object $defaultSubCount = this.getDefaultSubCount();
        result = result * PRIME + ($defaultSubCount == null ? 43 : $defaultSubCount.hashCode());
        final Object $sequenceType = this.getSequenceType();
        result = result * PRIME + ($sequenceType == null ? 43 : $sequenceType.hashCode());
        final Object $readKeyMap = this.getReadKeyMap();
        result = result * PRIME + ($readKeyMap == null ? 43 : $readKeyMap.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including readKeyMap, by string concatenation, so a null value
        // appears as the text null.
        return "SecurityNodeConfig(nodeName=" + this.getNodeName() + ", nodeId=" + this.getNodeId() + ", description=" + this.getDescription() + ", sauthStorage=" + this.getSauthStorage() + ", userType=" + this.getUserType() + ", defaultSubCount=" + this.getDefaultSubCount() + ", sequenceType=" + this.getSequenceType() + ", readKeyMap=" + this.getReadKeyMap() + ")";
    }
}
