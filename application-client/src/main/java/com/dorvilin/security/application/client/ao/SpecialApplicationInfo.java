/*
 * Value object pairing a server path with an integer path type; two instances are equal only when
 * both fields match, with null paths equal to each other.
 */
package com.dorvilin.security.application.client.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class SpecialApplicationInfo {

    private String serverPath;
    private int pathType;

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SpecialApplicationInfo)) return false;
        final SpecialApplicationInfo other = (SpecialApplicationInfo) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to refuse plain instances.
        if (!other.canEqual(this)) return false;
        final Object this$serverPath = this.getServerPath();
        final Object other$serverPath = other.getServerPath();
        if (this$serverPath == null ? other$serverPath != null : !this$serverPath.equals(other$serverPath))
            return false;
        if (this.getPathType() != other.getPathType()) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SpecialApplicationInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $serverPath = this.getServerPath();
        // A null serverPath contributes 43. For example, a null path with pathType 2 gives
        // (1*59+43)*59+2 = 6020.
        result = result * PRIME + ($serverPath == null ? 43 : $serverPath.hashCode());
        result = result * PRIME + this.getPathType();
        return result;
    }
}
