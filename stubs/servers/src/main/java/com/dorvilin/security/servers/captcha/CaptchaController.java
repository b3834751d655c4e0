/* Stand-in for server-captcha. */
package com.dorvilin.security.servers.captcha;

import com.dorvilin.security.captcha.client.vo.CheckCodeReq;
import com.dorvilin.security.captcha.client.vo.CheckedUrl;
import com.dorvilin.security.servers.ServersProperties;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 替身：server-captcha（captcha-client ServerCaptchaClient 与网关的 /validate/code/getCode 路由）。
 * getCode 在新 uuid 下生成随机验证码，两者都回答（替身以文本给出验证码，不画图）；
 * checkCode 比对（不区分大小写）并用掉该验证码；需校验的地址取自设置。
 */
@RestController
public class CaptchaController {

    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final SecureRandom random = new SecureRandom();
    /** uuid → {验证码, 过期时刻} */
    private final Map<String, Object[]> codes = new ConcurrentHashMap<>();

    private final ServersProperties properties;
    private final ObjectMapper objectMapper;

    public CaptchaController(ServersProperties properties, ObjectMapper objectMapper) {
        this.properties = properties;
        this.objectMapper = objectMapper;
    }

    @GetMapping("/validate/code/getCode")
    public Map<String, String> getCode() {
        long now = System.currentTimeMillis();
        codes.values().removeIf(v -> (long) v[1] < now);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < properties.getCaptcha().getLength(); i++) {
            code.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        String uuid = UUID.randomUUID().toString();
        codes.put(uuid, new Object[]{code.toString(), now + properties.getCaptcha().getSeconds() * 1000});
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("uuid", uuid);
        answer.put("code", code.toString());
        return answer;
    }

    @PostMapping("/captcha/code/checkCode")
    public boolean checkCode(@RequestBody CheckCodeReq req) {
        if (Objects.isNull(req.getUuid()) || Objects.isNull(req.getCode())) {
            return false;
        }
        Object[] stored = codes.remove(req.getUuid());
        return Objects.nonNull(stored) && (long) stored[1] >= System.currentTimeMillis()
                && ((String) stored[0]).equalsIgnoreCase(req.getCode().trim());
    }

    @GetMapping("/captcha/code/checked-urls")
    public List<CheckedUrl> checkedUrls() {
        return properties.getCaptcha().getCheckedUrls().stream()
                .map(u -> objectMapper.convertValue(u, CheckedUrl.class)).collect(Collectors.toList());
    }
}
