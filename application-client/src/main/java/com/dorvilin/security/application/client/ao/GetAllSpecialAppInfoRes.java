/*
 * Response body of both special app info queries: a two-level map whose leaves are
 * SpecialApplicationInfo.
 */
package com.dorvilin.security.application.client.ao;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetAllSpecialAppInfoRes {

    private Map<String,Map<String, SpecialApplicationInfo>> appInfo;
}
