package com.dorvilin.security.servers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 替身程序的设置与平台样例数据（application.yml 的 servers.*）
 */
@Data
@ConfigurationProperties("servers")
public class ServersProperties {

    /** 本程序在自己的 Consul 目录中登记的地址 */
    private String address = "127.0.0.1";

    /** 本程序替代的服务编号，启动后按实际端口逐个登记 */
    private List<String> serviceIds = new ArrayList<>();

    private Sso sso = new Sso();

    private Security security = new Security();

    private Application application = new Application();

    private Captcha captcha = new Captcha();

    private International international = new International();

    /** 设备类型编码 → 其设备网关类型编码（zuulType） */
    private Map<String, Integer> deviceTypes = new LinkedHashMap<>();

    /** 银行卡 BIN（卡号前缀）→ 银行编号 */
    private Map<String, String> cardBins = new LinkedHashMap<>();

    @Data
    public static class Sso {
        /** 令牌有效秒数 */
        private long tokenSeconds = 7200;
        /** 用户类型 → 其 SSO 客户端应用的服务编号 */
        private Map<String, String> clients = new LinkedHashMap<>();
        /** 用户类型 → 登录地址（Ant 模式） */
        private Map<String, List<String>> loginUrls = new LinkedHashMap<>();
    }

    @Data
    public static class Security {
        /** 节点编号 → 节点 */
        private Map<String, Node> nodes = new LinkedHashMap<>();
        /** 应用编号 → 不受权限控制的地址（Ant 模式） */
        private Map<String, List<String>> noPermUrls = new LinkedHashMap<>();
    }

    @Data
    public static class Node {
        /** 节点应用的服务编号 */
        private String serviceId;
        /** 归属该节点的应用编号 */
        private List<String> applications = new ArrayList<>();
        /** 该节点使用的 SSO 客户端信息 */
        private List<Map<String, Object>> ssoClients = new ArrayList<>();
    }

    @Data
    public static class Application {
        /** 应用列表（网关前缀与目标） */
        private List<Map<String, Object>> apps = new ArrayList<>();
        /** 应用编号 → 接口流量限制（httpMethod、apiPattern、limit 次数、seconds 窗口） */
        private Map<String, List<Map<String, Object>>> flowLimits = new LinkedHashMap<>();
        /** 应用编号 → 用户等级 → 特殊通道（serverPath、pathType） */
        private Map<String, Map<String, Map<String, Object>>> specials = new LinkedHashMap<>();
        /** 应用编号 → 额外配置 */
        private Map<String, Map<String, String>> extras = new LinkedHashMap<>();
    }

    @Data
    public static class Captcha {
        private int length = 4;
        private long seconds = 300;
        /** 需校验图形验证码的地址（method、url） */
        private List<Map<String, String>> checkedUrls = new ArrayList<>();
    }

    @Data
    public static class International {
        /** 词条 → 语言 → 文本 */
        private Map<String, Map<String, String>> texts = new LinkedHashMap<>();
        /** 语言 → 备用语言 */
        private Map<String, String> backups = new LinkedHashMap<>();
    }
}
