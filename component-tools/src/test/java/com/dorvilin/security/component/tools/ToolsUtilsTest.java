/*
 * Unit tests for static helpers in the tools module: bank card lookup over HTTP, string helpers,
 * streaming file templates, reflection helpers and the OS check.
 */
package com.dorvilin.security.component.tools;

import com.dorvilin.security.component.tools.finance.BankCards;
import com.dorvilin.security.component.tools.finance.BankIdentifyInfo;
import com.dorvilin.security.component.tools.utils.FileTemplate;
import com.dorvilin.security.component.tools.utils.Reflections;
import com.dorvilin.security.component.tools.utils.Strings;
import com.dorvilin.security.component.tools.utils.SystemPropertyUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class ToolsUtilsTest {

    @Test
    void bankCardsAskTheCheckServiceOnThisMachine() throws Exception {
        // A local HttpServer on a free port serves the card check path; it returns validated true
        // with bank code ICBC only when the query carries the card number used below, otherwise
        // validated false.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/validateAndCacheCardInfo.json", exchange -> {
            boolean valid = exchange.getRequestURI().getQuery().contains("cardNo=6222020200112233445");
            byte[] body = (valid ? "{\"validated\":true,\"bank\":\"ICBC\"}" : "{\"validated\":false}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The check URL system property is pointed at that server before any lookup.
        System.setProperty("dorvilin.tools.bank-card.check-url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            BankIdentifyInfo valid = BankCards.identify("6222020200112233445");
            assertThat(valid.isValid()).isTrue();
            // The bank code from the reply is expected to map to a display name, and the logo
            // address to end with the code as parameter t.
            assertThat(valid.getBankName()).isEqualTo("中国工商银行");
            assertThat(valid.getBankLogo()).endsWith("t=ICBC");
            BankIdentifyInfo invalid = BankCards.identify("1234");
            // An invalid card gives valid false and no bank name.
            assertThat(invalid.isValid()).isFalse();
            assertThat(invalid.getBankName()).isNull();
        } finally {
            server.stop(0);
        }
    }

    @Test
    void strings() {
        // Placeholders "{}" are filled left to right and extra ones stay as they are; an unclosed
        // "{" or a brace with text inside is left untouched.
        assertThat(Strings.template("a{}b{}c", 1)).isEqualTo("a1b{}c");
        assertThat(Strings.template("end{", 1)).isEqualTo("end{");
        assertThat(Strings.template("x{y}", 1)).isEqualTo("x{y}");
        assertThat(Strings.humpToUnderline("userName")).isEqualTo("user_name");
        assertThat(Strings.underlineToHump("user_name")).isEqualTo("userName");
        // Single quotes inside values are doubled, so a'b becomes 'a''b' in the list.
        assertThat(Strings.sqlArray(Arrays.asList("a'b", "c"))).isEqualTo("('a''b','c')");
        assertThat(Strings.urlDecodeUTF8(Strings.urlEncodeUTF8("a b&中"))).isEqualTo("a b&中");
    }

    @Test
    void fileTemplateKeepsTextAndBytes() throws Exception {
        // Known ${name} variables are replaced, and unknown ones become EMPTY_VAR.
        assertThat(template("Hi ${name}, ${none}!")).isEqualTo("Hi Tom, EMPTY_VAR!");
        // A dollar sign not followed by an opening brace is copied through as is.
        assertThat(template("price $5")).isEqualTo("price $5");
        assertThat(template("price $5 for ${name}")).isEqualTo("price $5 for Tom");
        // Variable names and text may be multibyte UTF-8; the long run after "$ " must come out
        // byte for byte.
        assertThat(template("城市：${城市}")).isEqualTo("城市：上海");
        assertThat(template("$ 一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十")).isEqualTo("$ 一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
    }

    @Test
    void reflectionsAndSystemProperties() {
        Map<String, Object> values = new LinkedHashMap<>();
        Reflections.consumeBeanProperties(new BankIdentifyInfo(), (name, value, annotations) -> values.put(name, value));
        // The property list includes "class", which comes from getClass.
        assertThat(values).containsKeys("bankName", "valid", "class");
        assertThat(Reflections.annotation(ToolsUtilsTest.class, Deprecated.class)).isNull();
        assertThat(SystemPropertyUtils.isWin()).isEqualTo(System.getProperty("os.name").toLowerCase().startsWith("win"));
    }

    private static String template(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Wrapped in a HashMap because singletonMap is immutable and a second variable is added.
        Map<String, String> vars = new HashMap<>(Collections.singletonMap("name", "Tom"));
        vars.put("城市", "上海");
        FileTemplate.template(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), out, vars);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
