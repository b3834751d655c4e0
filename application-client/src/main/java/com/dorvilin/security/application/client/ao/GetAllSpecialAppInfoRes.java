package com.dorvilin.security.application.client.ao;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Response wrapper for the special-app queries. Equality and hash depend only on appInfo.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetAllSpecialAppInfoRes {

    /**
     * May be null. equals treats two null maps as equal, and hashCode uses 43 in place of a null
     * map.
     */
    private Map<String,Map<String, SpecialApplicationInfo>> appInfo;

    public Map<String, Map<String, SpecialApplicationInfo>> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(Map<String, Map<String, SpecialApplicationInfo>> appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GetAllSpecialAppInfoRes)) return false;
        final GetAllSpecialAppInfoRes other = (GetAllSpecialAppInfoRes) o;
        // canEqual lets a subclass refuse equality, so equals stays symmetric across the
        // hierarchy.
        if (!other.canEqual((Object) this)) return false;
        final Object this$appInfo = this.getAppInfo();
        final Object other$appInfo = other.getAppInfo();
        if (this$appInfo == null ? other$appInfo != null : !this$appInfo.equals(other$appInfo)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof GetAllSpecialAppInfoRes;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $appInfo = this.getAppInfo();
        result = result * PRIME + ($appInfo == null ? 43 : $appInfo.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "GetAllSpecialAppInfoRes(appInfo=" + this.getAppInfo() + ")";
    }
}
