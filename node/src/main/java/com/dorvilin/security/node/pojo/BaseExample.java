/*
 * Holds the conditions for a mapper query: a list of criteria groups, plus an order-by clause and
 * a distinct flag. Subclasses implement createCriteriaInternal to build their own criteria type,
 * and its addCriterion collects Criterion pairs of condition and value. createCriteria registers
 * only the first group automatically; any later group must be passed to or to take part.
 */
package com.dorvilin.security.node.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件基类：多组条件以 or 相连，组内条件以 and 相连（由 mapper.Common 的 where 片段展开）
 */
public abstract class BaseExample<C extends BaseExample.GeneratedCriteria> {

    protected String orderByClause;

    protected boolean distinct;

    /**
     * Groups are kept in insertion order and stay empty until createCriteria or or is called.
     */
    protected List<C> oredCriteria = new ArrayList<>();

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    /**
     * Adds the group unconditionally, so a group passed twice appears twice.
     */
    public void or(C criteria) {
        oredCriteria.add(criteria);
    }

    /** 第一组条件自动加入 */
    public C createCriteria() {
        C criteria = createCriteriaInternal();
        // A group is added only when none exists yet; a second createCriteria call returns a group
        // that stays unregistered unless it is passed to or.
        if (oredCriteria.size() == 0) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    protected abstract C createCriteriaInternal();

    /**
     * Resets all three fields to their freshly constructed values, so the object can be reused for
     * a new query.
     */
    public void clear() {
        oredCriteria.clear();
        orderByClause = null;
        distinct = false;
    }

    public abstract static class GeneratedCriteria {

        protected List<Criterion> criteria = new ArrayList<>();

        /**
         * A group with no conditions reports itself invalid.
         */
        public boolean isValid() {
            return criteria.size() > 0;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        protected void addCriterion(String condition, Object value, String property) {
            // Null values are rejected when added; for example, property id with a null value
            // throws "Value for id cannot be null".
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value));
        }
    }

    public static class Criterion {

        private final String condition;

        private final Object value;

        Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
        }

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        /**
         * Any List value counts as a list value, so exactly one of isSingleValue and isListValue
         * is true for a given criterion.
         */
        public boolean isSingleValue() {
            return !(value instanceof List);
        }

        public boolean isListValue() {
            return value instanceof List;
        }
    }
}
