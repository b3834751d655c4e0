/*
 * Query conditions for roles. Its Criteria offers only an id-list filter, so lookups through it go
 * by role ids, for example andIdIn([1, 2]).
 */
package com.dorvilin.security.node.pojo;

import java.util.List;

/**
 * 角色查询条件
 */
public class SRoleExample extends BaseExample<SRoleExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseExample.GeneratedCriteria {

        public Criteria andIdIn(List<Integer> values) {
            addCriterion("id in", values, "id");
            return this;
        }
    }
}
