/*
 * Query conditions for account parameters. The override supplies this file's Criteria. Each method
 * adds an equality test on one column with its value and property name, and returns itself, so a
 * lookup can combine account, key, value, state and read-only flag.
 */
package com.dorvilin.security.node.pojo;

import java.util.List;

/**
 * 子账号参数查询条件
 */
public class SSubParamExample extends BaseExample<SSubParamExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseExample.GeneratedCriteria {

        /**
         * A parameter is found by its key. For example, the tests show key 'sub_count' capping how
         * many sub-accounts a main account may create.
         */
        public Criteria andUserKeyEqualTo(String value) {
            addCriterion("user_key =", value, "userKey");
            return this;
        }

        public Criteria andUserValueEqualTo(String value) {
            addCriterion("user_value =", value, "userValue");
            return this;
        }

        public Criteria andUidEqualTo(Integer value) {
            addCriterion("uid =", value, "uid");
            return this;
        }

        public Criteria andStateEqualTo(Integer value) {
            addCriterion("state =", value, "state");
            return this;
        }

        public Criteria andUserSignEqualTo(Long value) {
            addCriterion("user_sign =", value, "userSign");
            return this;
        }

        /**
         * is_read is compared as text. ListSAParamByUserVo documents the values "0" and "1" for
         * it.
         */
        public Criteria andIsReadEqualTo(String value) {
            addCriterion("is_read =", value, "isRead");
            return this;
        }
    }
}
