/*
 * Query conditions for push bindings. The override supplies this file's Criteria. Each method adds
 * an equality test with its value and property name, and returns itself, so filters on account,
 * openId, type and state can be chained.
 */
package com.dorvilin.security.node.pojo;

import java.util.List;

/**
 * 用户推送绑定查询条件
 */
public class SUserPushExample extends BaseExample<SUserPushExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseExample.GeneratedCriteria {

        public Criteria andUidEqualTo(Integer value) {
            addCriterion("uid =", value, "uid");
            return this;
        }

        /**
         * In the sub-account delete test, push rows stored under a sub-account's sign are removed
         * along with that account.
         */
        public Criteria andUserSignEqualTo(Long value) {
            addCriterion("user_sign =", value, "userSign");
            return this;
        }

        /**
         * Pair this with andTypeEqualTo to find a binding by openId and type, the two fields that
         * GetPushByOpenIdVo carries.
         */
        public Criteria andOpenIdEqualTo(String value) {
            addCriterion("open_id =", value, "openId");
            return this;
        }

        public Criteria andTypeEqualTo(String value) {
            addCriterion("type =", value, "type");
            return this;
        }

        public Criteria andStateEqualTo(Integer value) {
            addCriterion("state =", value, "state");
            return this;
        }
    }
}
