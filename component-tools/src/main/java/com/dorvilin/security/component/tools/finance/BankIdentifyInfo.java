/*
 * Holds the result of a card lookup; Lombok @Data generates the accessors, including isValid().
 */
package com.dorvilin.security.component.tools.finance;

import lombok.Data;

@Data
public class BankIdentifyInfo {

    private boolean valid;

    private String bankName;

    private String bankLogo;

    private String bankCard;

    private String bankId;
}
