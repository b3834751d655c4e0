/*
 * Query conditions for role-to-resource links. BaseExample gets this file's Criteria through the
 * override. Each method adds a role_id or resource_id test with its value and property name, and
 * returns itself for chaining.
 */
package com.dorvilin.security.node.pojo;

import java.util.List;

/**
 * 角色资源查询条件
 */
public class SRoleResourceExample extends BaseExample<SRoleResourceExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseExample.GeneratedCriteria {

        public Criteria andResourceIdIn(List<Integer> values) {
            addCriterion("resource_id in", values, "resourceId");
            return this;
        }

        public Criteria andResourceIdEqualTo(Integer value) {
            addCriterion("resource_id =", value, "resourceId");
            return this;
        }

        /**
         * Use the list form to gather the resource links of several roles in one query, for
         * example andRoleIdIn([1, 2]).
         */
        public Criteria andRoleIdIn(List<Integer> values) {
            addCriterion("role_id in", values, "roleId");
            return this;
        }

        public Criteria andRoleIdEqualTo(Integer value) {
            addCriterion("role_id =", value, "roleId");
            return this;
        }
    }
}
