/*
 * Query conditions for resource API rows. The override below gives BaseExample this file's
 * Criteria type. Each Criteria method records a column test, its value and the matching Java
 * property, then returns itself so calls can chain.
 */
package com.dorvilin.security.node.pojo;

import java.util.List;

/**
 * 资源接口查询条件
 */
public class SResourceApiExample extends BaseExample<SResourceApiExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseExample.GeneratedCriteria {

        public Criteria andIdIn(List<Integer> values) {
            addCriterion("id in", values, "id");
            return this;
        }

        /**
         * Matches the API rows of several resources at once. For example, the list [3, 7] gives
         * "resource_id in" with both ids.
         */
        public Criteria andResourceIdIn(List<Integer> values) {
            addCriterion("resource_id in", values, "resourceId");
            return this;
        }

        public Criteria andResourceIdEqualTo(Integer value) {
            addCriterion("resource_id =", value, "resourceId");
            return this;
        }
    }
}
