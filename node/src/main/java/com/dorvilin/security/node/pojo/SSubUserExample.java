/*
 * Query conditions for sub-accounts. The override supplies this file's Criteria. Each method adds
 * an equality test with its value and Java property name, and returns the same Criteria. A
 * sub-account can be matched by its own id or sign, by its login fields, or by its main account
 * through either uid or user_sign.
 */
package com.dorvilin.security.node.pojo;

import java.util.List;

/**
 * 子账号查询条件
 */
public class SSubUserExample extends BaseExample<SSubUserExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends BaseExample.GeneratedCriteria {

        /**
         * id is the integer row number. andSubSignEqualTo matches the Long sign instead, and the
         * getSA endpoint accepts either one.
         */
        public Criteria andIdEqualTo(Integer value) {
            addCriterion("id =", value, "id");
            return this;
        }

        /**
         * Per the tests, state 0 is a disabled sub-account and state 1 a usable one.
         */
        public Criteria andStateEqualTo(Integer value) {
            addCriterion("state =", value, "state");
            return this;
        }

        public Criteria andSubSignEqualTo(Long value) {
            addCriterion("sub_sign =", value, "subSign");
            return this;
        }

        public Criteria andUserNameEqualTo(String value) {
            addCriterion("user_name =", value, "userName");
            return this;
        }

        public Criteria andUserEmailEqualTo(String value) {
            addCriterion("user_email =", value, "userEmail");
            return this;
        }

        public Criteria andUserPhoneEqualTo(String value) {
            addCriterion("user_phone =", value, "userPhone");
            return this;
        }

        public Criteria andAreaCodeEqualTo(String value) {
            addCriterion("area_code =", value, "areaCode");
            return this;
        }

        public Criteria andDomainEqualTo(String value) {
            addCriterion("domain =", value, "domain");
            return this;
        }

        /**
         * The main account can be named two ways: uid holds its number, and user_sign holds its
         * Long sign.
         */
        public Criteria andUidEqualTo(Integer value) {
            addCriterion("uid =", value, "uid");
            return this;
        }

        public Criteria andUserSignEqualTo(Long value) {
            addCriterion("user_sign =", value, "userSign");
            return this;
        }
    }
}
