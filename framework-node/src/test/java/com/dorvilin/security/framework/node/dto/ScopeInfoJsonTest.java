/*
 * Checks that ScopeInfo serializes to the short JSON keys i and s through both Jackson and
 * fastjson, while still reading the long keys scopeId and scopeSign back into the same fields.
 */
package com.dorvilin.security.framework.node.dto;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class ScopeInfoJsonTest {

    @Test
    void shortKeysOutLongKeysAcceptedIn() throws Exception {
        ScopeInfo scope = new ScopeInfo();
        scope.setScopeId("10");
        scope.setScopeSign("shop");
        ObjectMapper jackson = new ObjectMapper();
        // Parsed trees are compared rather than strings, so key order cannot affect the check.
        assertThat(jackson.readTree(jackson.writeValueAsString(scope)))
                .isEqualTo(jackson.readTree("{\"i\":\"10\",\"s\":\"shop\"}"));
        assertThat(JSON.parseObject(JSON.toJSONString(scope))).containsOnlyKeys("i", "s");

        String longKeys = "{\"scopeId\":\"11\",\"scopeSign\":\"dev\"}";
        assertThat(jackson.readValue(longKeys, ScopeInfo.class).getI()).isEqualTo("11");
        assertThat(JSON.parseObject(longKeys, ScopeInfo.class).getS()).isEqualTo("dev");
    }
}
