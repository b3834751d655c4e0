/*
 * Holds column names as map keys beside a reserved Boolean "valid" entry. When the flag is true,
 * apply fills each column's value from the same-named field of a domain object by reflection, so
 * callers put the column keys first. forEachColumn and columns expose the keys without the flag.
 * Storage and condition sit in plain fields outside the map, and equals, hashCode and toString
 * read only those two.
 */
package com.dorvilin.security.component.consensus.map;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.springframework.util.ReflectionUtils;

public class SecurityResource extends HashMap<String, Object> {
    /**
     * Reserved key whose Boolean value is the validity flag; forEachColumn filters it out so it
     * never appears as a column.
     */
    private static String VALID_KEY = "valid";
    private String storage;
    private String condition;

    /**
     * The flag entry is put at construction, so a new resource already has size 1 but no columns.
     */
    public SecurityResource(boolean valid) {
        this.put(VALID_KEY, valid);
    }

    public SecurityResource() {
        this(false);
    }

    public SecurityResource apply(Object domain) {
        if ((Boolean) get(VALID_KEY)) {
            // Putting to an existing key is not a structural change to a HashMap, so replacing
            // values while iterating the key set does not throw.
            keySet().forEach(k -> {
                // findField also searches superclasses; keys with no matching field keep their
                // current value.
                Field field = ReflectionUtils.findField(domain.getClass(), k);
                if (Objects.nonNull(field)) {
                    field.setAccessible(true);
                    put(k, ReflectionUtils.getField(field, domain));
                }
            });
            // The flag is set again after the loop, since a domain field named "valid" may have
            // overwritten it; the resource stays valid and can be applied again.
            setValid(true);
            return this;
        }
        // An invalid resource copies nothing and keeps whatever column values it already had.
        setValid(false);
        return this;
    }

    public void forEachColumn(Consumer<String> consumer) {
        forEach((k, v) -> {
            if (!k.equals(VALID_KEY)) {
                consumer.accept(k);
            }
        });
    }

    public List<String> columns() {
        List<String> columns = new ArrayList<>(size());
        forEachColumn(columns::add);
        // The list is a read-only snapshot; later puts to the map do not show in it.
        return Collections.unmodifiableList(columns);
    }

    public SecurityResource applyStorage(String storage) {
        setStorage(storage);
        return this;
    }

    public boolean isValid() {
        // A missing flag entry reads as false instead of failing on unboxing.
        return get(VALID_KEY) == null ? false : (Boolean) get(VALID_KEY);
    }

    public void setValid(boolean valid) {
        put(VALID_KEY, valid);
    }

    public String getStorage() {
        return storage;
    }

    public String getCondition() {
        return condition;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Column entries and the flag are ignored, so resources with equal storage and condition are
     * equal whatever their columns hold.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SecurityResource)) return false;
        final SecurityResource other = (SecurityResource) o;
        if (!other.canEqual(this)) return false;
        final Object this$storage = this.getStorage();
        final Object other$storage = other.getStorage();
        if (this$storage == null ? other$storage != null : !this$storage.equals(other$storage)) return false;
        final Object this$condition = this.getCondition();
        final Object other$condition = other.getCondition();
        if (this$condition == null ? other$condition != null : !this$condition.equals(other$condition)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SecurityResource;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $storage = this.getStorage();
        // With both fields null the result is (1*59+43)*59+43 = 6061.
        result = result * PRIME + ($storage == null ? 43 : $storage.hashCode());
        final Object $condition = this.getCondition();
        result = result * PRIME + ($condition == null ? 43 : $condition.hashCode());
        return result;
    }

    public String toString() {
        return "SecurityResource(storage=" + this.getStorage() + ", condition=" + this.getCondition() + ")";
    }
}
