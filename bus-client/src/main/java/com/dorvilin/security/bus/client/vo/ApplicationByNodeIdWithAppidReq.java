/*
 * Request body for listApplications: a node id plus a list of application ids. Lombok generates
 * the accessors, equality and both constructors.
 */
package com.dorvilin.security.bus.client.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ApplicationByNodeIdWithAppidReq {
    private String nodeId;
    private List<String> appIds;

    /**
     * Leaves appIds null.
     */
    public ApplicationByNodeIdWithAppidReq(String nodeId) {
        this.nodeId = nodeId;
    }
}
