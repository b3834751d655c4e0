/*
 * Wraps the one boolean that checkPermControlUrl returns.
 */
package com.dorvilin.security.bus.client.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckPermControlUrlRes {
    private boolean permControl;
}
