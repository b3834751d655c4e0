/*
 * Query conditions for user-to-role links. The override supplies this file's Criteria. Each method
 * adds a column test, its value and the Java property name, and returns the same Criteria so user,
 * role and user-type filters can be chained.
 */
package com.dorvilin.security.node.pojo;

import java.util.List;

/**
 * 用户角色查询条件
 */
public class SRoleUserExample extends BaseExample<SRoleUserExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseExample.GeneratedCriteria {

        /**
         * user_id holds a Long sign, not an integer row id. In the tests it stores a sub-account's
         * sub_sign.
         */
        public Criteria andUserIdEqualTo(Long value) {
            addCriterion("user_id =", value, "userId");
            return this;
        }

        public Criteria andRoleIdEqualTo(Integer value) {
            addCriterion("role_id =", value, "roleId");
            return this;
        }

        public Criteria andRoleIdIn(List<Integer> values) {
            addCriterion("role_id in", values, "roleId");
            return this;
        }

        /**
         * The tests use user type 'SAMH' for sub-account role links.
         */
        public Criteria andUserTypeEqualTo(String value) {
            addCriterion("user_type =", value, "userType");
            return this;
        }

        public Criteria andIdIn(List<Integer> values) {
            addCriterion("id in", values, "id");
            return this;
        }
    }
}
