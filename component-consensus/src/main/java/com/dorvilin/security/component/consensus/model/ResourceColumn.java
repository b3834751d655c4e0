/*
 * One column of a page resource with a description and a display order. compareTo sorts by order
 * and then by column name, with nulls first. equals and hashCode look only at the column name. So
 * two entries with the same column and different orders are equal, yet both stay in a sorted set,
 * while two with the same order and column but different descriptions compare as zero and keep a
 * single entry.
 */
package com.dorvilin.security.component.consensus.model;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import java.util.Comparator;
import java.util.Objects;

/**
 * One column of a page resource, held in UserUiComponent's TreeSet. That set orders and places
 * entries by compareTo rather than by equals.
 */
@NoArgsConstructor
@AllArgsConstructor
public class ResourceColumn implements Comparable{

    private String column;

    private String description;

    private Integer order ;

    @Override
    public int compareTo(Object o) {
        // Anything that is not a ResourceColumn, null included, makes this one sort after it. No
        // exception is thrown.
        if(!(o instanceof ResourceColumn)){
            return 1 ;
        }
        ResourceColumn that = (ResourceColumn) o;
        // 先按顺序，再按列名，同一列同一顺序视为同一元素
        return Comparator.comparing((ResourceColumn c) -> c.order, Comparator.nullsFirst(Comparator.<Integer>naturalOrder()))
                .thenComparing(c -> c.column, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
                .compare(this, that);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ResourceColumn that = (ResourceColumn) o;
        // Only the column name counts. Description and order are ignored here.
        return Objects.equals(column, that.column);
    }

    @Override
    public int hashCode() {
        return Objects.hash(column);
    }

    public String getColumn() {
        return this.column;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public Integer getOrder() {
        return this.order;
    }
    
    public void setColumn(final String column) {
        this.column = column;
    }
    
    public void setDescription(final String description) {
        this.description = description;
    }
    
    public void setOrder(final Integer order) {
        this.order = order;
    }
    
    @Override
    public String toString() {
        return "ResourceColumn(column=" + this.getColumn() + ", description=" + this.getDescription() + ", order=" + this.getOrder() + ")";
    }
}
