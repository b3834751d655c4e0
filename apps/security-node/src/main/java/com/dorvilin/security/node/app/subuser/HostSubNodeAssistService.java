/*
 * Codes are held only in this instance's in-memory map, so only the same process that sent a code
 * can check it. sendCode stores each code under the key account#id, and checkCode reads that same
 * key, removing it on success. Spring binds the openid table and the code lifetime from
 * configuration through the setters.
 */
package com.dorvilin.security.node.app.subuser;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.tools.id.IdUtils;
import com.dorvilin.security.framework.node.dto.ScopeInfo;
import com.dorvilin.security.node.SubNodeAssistService;
import com.dorvilin.security.node.pojo.SSubUser;
import com.dorvilin.security.node.service.SubUserService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 宿主程序为权限节点提供的子账号辅助服务（取代节点只记"未实现"的默认实现）。
 * 子账号标识取自 component-tools 的雪花编号；验证码按账号与验证码标识生成、记住并校验，
 * 短信、邮件的发送只记日志（代替短信/邮件服务）；绑定码的 openid 取自设置表
 * dorvilin.security.node.assist.openids（代替公众号服务）；主账号范围取自单点登录用户。
 */
@Component
@ConfigurationProperties("dorvilin.security.node.assist")
public class HostSubNodeAssistService implements SubNodeAssistService {

    private static final Logger log = LoggerFactory.getLogger(HostSubNodeAssistService.class);

    /** 绑定码 → openid */
    private Map<String, String> openids = new HashMap<>();

    /** 验证码有效秒数 */
    private long codeSeconds = 300;

    /** 账号 + 验证码标识 → {验证码, 过期时刻} */
    private final Map<String, Object[]> codes = new ConcurrentHashMap<>();

    /**
     * Used only by getMainUser to resolve a sub-account's main account.
     */
    @Autowired
    private SubUserService subUserService;

    @Override
    public String sendCode(String account, String msgId, String lang, String messageType) {
        // A blank msgId gets a fresh 32-hex-digit ID. A caller's msgId is reused, and any earlier
        // code stored under it is replaced.
        String id = StringUtils.isBlank(msgId) ? UUID.randomUUID().toString().replace("-", "") : msgId;
        // nextInt(1000000) yields 0 to 999999, and %06d pads it, so 4321 becomes 004321.
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        // Stores the expiry in epoch milliseconds. With the default 300 seconds, a code sent at
        // time t expires at t+300000.
        codes.put(account + "#" + id, new Object[]{code, System.currentTimeMillis() + codeSeconds * 1000});
        log.info("【验证码】向 {} 发送「{}」({})：标识 {} 验证码 {}", account, messageType, lang, id, code);
        // Returns the ID rather than the code, because checkCode needs the same ID to find the
        // entry.
        return id;
    }

    @Override
    public boolean checkCode(String account, String msgId, String msgCode) {
        Object[] sent = codes.get(account + "#" + msgId);
        // Fails for an unknown key, a time past expiry, or a mismatch, and a null msgCode fails
        // because equals(null) is false. A failed check leaves the entry in the map.
        if (Objects.isNull(sent) || (long) sent[1] < System.currentTimeMillis() || !sent[0].equals(msgCode)) {
            return false;
        }
        // 验证码只能用一次
        codes.remove(account + "#" + msgId);
        return true;
    }

    @Override
    public Long createSubSign(SSubUser subUser) {
        // The sign comes from a fresh snowflake ID, and the sub-user argument is not read.
        return IdUtils.nextSnowFlakeId();
    }

    @Override
    public boolean sendPMsg(String lang, String accounts, String mould, List<String> content) {
        log.info("【短信】向 {} 发送「{}」({})：{}", accounts, mould, lang, content);
        // Nothing is sent. Success is reported only when the recipient list is not blank.
        return StringUtils.isNotBlank(accounts);
    }

    @Override
    public boolean sendEMsg(String lang, String accounts, String mould, List<String> content) {
        log.info("【邮件】向 {} 发送「{}」({})：{}", accounts, mould, lang, content);
        return StringUtils.isNotBlank(accounts);
    }

    @Override
    public String getOpenidByCode(String code) {
        // Returns null for a code absent from the configured table.
        return openids.get(code);
    }

    /**
     * 子账号（类型以 SA 开头）取其主账号的编号与标识，主账号取本人：附加信息中的 uid 与用户标识
     */
    @Override
    public ScopeInfo getMainUser(SsoUserInfo ssoUser) {
        ScopeInfo scopeInfo = new ScopeInfo();
        // StringUtils.startsWith is null-safe, so a user without a type is treated as a main
        // account.
        if (StringUtils.startsWith(ssoUser.getUserType(), "SA")) {
            SSubUser subUser = subUserService.getSubUser(ssoUser.getUserId());
            // An SA user with no matching sub-user gets no scope at all.
            if (Objects.isNull(subUser)) {
                return null;
            }
            scopeInfo.setI(String.valueOf(subUser.getUid()));
            scopeInfo.setS(String.valueOf(subUser.getUserSign()));
            return scopeInfo;
        }
        Object uid = ssoUser.getAttachment() instanceof Map ? ((Map) ssoUser.getAttachment()).get("uid") : null;
        scopeInfo.setI(String.valueOf(Objects.isNull(uid) ? ssoUser.getUserId() : uid));
        scopeInfo.setS(String.valueOf(ssoUser.getUserId()));
        return scopeInfo;
    }

    public Map<String, String> getOpenids() {
        return openids;
    }

    public void setOpenids(Map<String, String> openids) {
        this.openids = openids;
    }

    public long getCodeSeconds() {
        return codeSeconds;
    }

    public void setCodeSeconds(long codeSeconds) {
        this.codeSeconds = codeSeconds;
    }
}
