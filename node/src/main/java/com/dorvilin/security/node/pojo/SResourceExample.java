/*
 * Query conditions for resource rows. The override hands BaseExample this file's Criteria type.
 * Each Criteria method stores a SQL column test, the value to bind and the Java property name, and
 * returns the same Criteria so filters on id, parent, state and app type can be chained.
 */
package com.dorvilin.security.node.pojo;

import java.util.List;

/**
 * 资源（菜单/功能）查询条件
 */
public class SResourceExample extends BaseExample<SResourceExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseExample.GeneratedCriteria {

        public Criteria andIdIn(List<Integer> values) {
            addCriterion("id in", values, "id");
            return this;
        }

        public Criteria andSuperIdIn(List<Integer> values) {
            addCriterion("super_id in", values, "superId");
            return this;
        }

        /**
         * Because superId 0 marks a top-level resource, passing 0 selects the roots. To fetch the
         * children of several parents in one query, use andSuperIdIn instead.
         */
        public Criteria andSuperIdEqualTo(Integer value) {
            addCriterion("super_id =", value, "superId");
            return this;
        }

        public Criteria andStateEqualTo(Integer value) {
            addCriterion("state =", value, "state");
            return this;
        }

        public Criteria andAppTypeEqualTo(Integer value) {
            addCriterion("app_type =", value, "appType");
            return this;
        }
    }
}
