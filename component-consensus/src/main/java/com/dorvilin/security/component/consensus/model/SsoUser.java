/*
 * Identifies an SSO user by numeric id plus user type. Lombok supplies the accessors, value
 * equality and both constructors.
 */
package com.dorvilin.security.component.consensus.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * SSO 用户标识
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SsoUser {

    private Long userId;

    private String userType;
}
