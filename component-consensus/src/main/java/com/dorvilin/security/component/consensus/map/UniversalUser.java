/*
 * Builds a user map from any object through Jsons.toMap and reads it back as another type by
 * writing it to JSON and parsing that. The "sign" and "id" entries have setters that return this
 * for chaining and getters that fail when the entry is absent. Equality and hashing follow the map
 * entries.
 */
package com.dorvilin.security.component.consensus.map;

import com.dorvilin.security.component.tools.utils.Jsons;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.Assert;

public class UniversalUser extends HashMap<String, Object> {

    public static UniversalUser create(Object ao) {
        Map<String, Object> o = Jsons.toMap(ao);
        UniversalUser user = new UniversalUser();
        o.forEach(user::put);
        return user;
    }

    public UniversalUser setSign(Long sign) {
        put("sign", sign);
        return this;
    }

    public UniversalUser setId(Integer id) {
        put("id", id);
        return this;
    }

    public String json() {
        return Jsons.toJsonString(this);
    }

    public <T> T to(Class<T> type) {
        try {
            return Jsons.parse(json(), type);
        } catch (Exception e) {
            // Any failure while parsing is reported as this one unchecked exception.
            throw new RuntimeException("通用用户字段类型不匹配");
        }
    }


    public Long getSign() {
        // Spring's Assert.notNull throws IllegalArgumentException with this message when "sign" is
        // missing.
        Assert.notNull(get("sign"), "用户标识不能为NULL");
        // A JSON number small enough for an int is read back as Integer, so widen any Number.
        return ((Number) get("sign")).longValue();
    }

    public Integer getId() {
        Assert.notNull(get("id"), "用户ID不能为NULL");
        return (Integer) get("id");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UniversalUser)) return false;
        final UniversalUser other = (UniversalUser) o;
        if (!other.canEqual(this)) return false;
        // 按用户字段比较，不同用户不相等
        if (!super.equals(o)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof UniversalUser;
    }

    @Override
    public int hashCode() {
        // Delegates to the map as equals does, so equal users hash alike.
        return super.hashCode();
    }

    public String toString() {
        return "UniversalUser()";
    }
}
