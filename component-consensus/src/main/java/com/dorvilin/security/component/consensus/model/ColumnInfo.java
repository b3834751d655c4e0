/*
 * Describes one column of a user table: its label, column key, Java value type and four flags for
 * null, edit, display and import. Equality and hashing cover all seven fields together, so two
 * descriptors match only when every field matches.
 */
package com.dorvilin.security.component.consensus.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ColumnInfo {
	private String description ;

	private String column;

	/**
	 * Holds the class used for the column's values; the builder methods in UserMetadata put
	 * Number.class, String.class or the primitive int class here.
	 */
	private Class<?> type;

	private boolean nullable;
	//可编辑
	private boolean editable;
	//可见
	private boolean visible;
	//可输入
	private boolean importable;

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ColumnInfo)) {
            return false;
        }
        final ColumnInfo other = (ColumnInfo)o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass narrows what
        // it will equal.
        if (!other.canEqual(this)) {
            return false;
        }
        // Each object field is compared null-safely: two nulls match, a null against a value
        // fails, and otherwise equals decides; the first mismatch returns false at once.
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        Label_0065: {
            if (this$description == null) {
                if (other$description == null) {
                    break Label_0065;
                }
            }
            else if (this$description.equals(other$description)) {
                break Label_0065;
            }
            return false;
        }
        final Object this$column = this.getColumn();
        final Object other$column = other.getColumn();
        Label_0102: {
            if (this$column == null) {
                if (other$column == null) {
                    break Label_0102;
                }
            }
            else if (this$column.equals(other$column)) {
                break Label_0102;
            }
            return false;
        }
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null) {
            if (other$type != null) {
                return false;
            }
        }
        else if (!this$type.equals(other$type)) {
            return false;
        }
        return this.isNullable() == other.isNullable() && this.isEditable() == other.isEditable() && this.isVisible() == other.isVisible() && this.isImportable() == other.isImportable();
    }
    
    protected boolean canEqual(final Object other) {
        return other instanceof ColumnInfo;
    }
    
    @Override
    public int hashCode() {
        // Starts at 1 and folds in each field with multiplier 59, using 43 for a null object and
        // 79 or 97 for a true or false flag; for example three null object fields give
        // 1*59+43=102, then 102*59+43=6061, then 6061*59+43=357642 before the flags are added, and
        // larger values wrap around int.
        final int PRIME = 59;
        int result = 1;
        final Object $description = this.getDescription();
        result = result * PRIME + (($description == null) ? 43 : $description.hashCode());
        final Object $column = this.getColumn();
        result = result * PRIME + (($column == null) ? 43 : $column.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + (($type == null) ? 43 : $type.hashCode());
        result = result * PRIME + (this.isNullable() ? 79 : 97);
        result = result * PRIME + (this.isEditable() ? 79 : 97);
        result = result * PRIME + (this.isVisible() ? 79 : 97);
        result = result * PRIME + (this.isImportable() ? 79 : 97);
        return result;
    }
}
