/* Stand-in for the bank-card check service. */
package com.dorvilin.security.servers.bank;

import com.dorvilin.security.servers.ServersProperties;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 替身：银行卡校验服务（component-tools BankCards 调用的 validateAndCacheCardInfo.json）。
 * 卡号按 Luhn 规则校验，银行按设置中的 BIN 表（最长前缀）识别；两者都成立才算 validated。
 */
@RestController
public class BankCardController {

    private final ServersProperties properties;

    public BankCardController(ServersProperties properties) {
        this.properties = properties;
    }

    @GetMapping("/validateAndCacheCardInfo.json")
    public Map<String, Object> validate(@RequestParam("cardNo") String cardNo) {
        String bank = null;
        for (Map.Entry<String, String> bin : properties.getCardBins().entrySet()) {
            if (cardNo.startsWith(bin.getKey()) && (bank == null || bin.getKey().length() > bank.length())) {
                bank = bin.getKey();
            }
        }
        boolean luhn = luhn(cardNo);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("validated", luhn && bank != null);
        answer.put("key", cardNo);
        answer.put("stat", "ok");
        if (luhn && bank != null) {
            answer.put("bank", properties.getCardBins().get(bank));
        } else {
            Map<String, String> message = new LinkedHashMap<>();
            message.put("errorCodes", luhn ? "CARD_BIN_NOT_MATCH" : "CARD_NUMBER_INVALID");
            message.put("name", "cardNo");
            answer.put("messages", new Object[]{message});
        }
        return answer;
    }

    /** Luhn 校验：自右起每隔一位乘 2（大于 9 减 9），总和能被 10 整除 */
    static boolean luhn(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int d = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
