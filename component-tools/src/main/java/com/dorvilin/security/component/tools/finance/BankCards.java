/*
 * Looks up bank card details through a remote check service and maps the returned bank code to a
 * display name. When the class is first used, a static initializer loads the code-to-name map once
 * from the classpath resource banks-map.json. identify then sends the card number, reads the JSON
 * reply and fills a BankIdentifyInfo.
 */
package com.dorvilin.security.component.tools.finance;

import com.dorvilin.security.component.tools.utils.Jsons;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.springframework.util.ResourceUtils;
import org.springframework.util.StreamUtils;

public class BankCards {

    private static Map<String, String> BANKS;

    /** 校验服务地址，系统属性 dorvilin.tools.bank-card.check-url 可改 */
    private static final String CHECK_URL = System.getProperty("dorvilin.tools.bank-card.check-url", "https://ccdcapi.alipay.com");

    static {
        // An unreadable resource becomes an IllegalStateException here, so class initialization
        // fails and BankCards cannot be used at all.
        try (InputStream in = ResourceUtils.getURL("classpath:banks-map.json").openStream()) {
            BANKS = Jsons.parse(StreamUtils.copyToString(in, StandardCharsets.UTF_8), Map.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static BankIdentifyInfo identify(String bankCardNo){
        try {
            Document document = Jsoup.connect(CHECK_URL + "/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=" + bankCardNo + "&cardBinCheck=true").ignoreContentType(true).get();
            Map map = Jsons.parse(document.text(),Map.class);
            BankIdentifyInfo info = new BankIdentifyInfo();
            info.setValid((Boolean)map.get("validated"));
            if(info.isValid()){
                info.setBankCard(bankCardNo);
                info.setBankId((String)map.get("bank"));
                // A bank code that is missing from the map gives a null name; the code itself is
                // used as the name only when the map is null.
                info.setBankName(Objects.isNull(BANKS)?info.getBankId():BANKS.get(info.getBankId()));
                info.setBankLogo("https://apimg.alipay.com/combo.png?d=cashier&t="+info.getBankId());
            }
            return info;
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("校验服务异常");
        }
    }
}
