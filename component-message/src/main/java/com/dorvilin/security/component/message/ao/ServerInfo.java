/*
 * Describes one broadcast target and builds its URLs. Equality over all four fields lets it serve
 * as a key in the broadcaster's target set and result maps.
 */
package com.dorvilin.security.component.message.ao;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

/**
 * @description 服务地址对象
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ServerInfo {

    /**
     * 服务IP
     */
    private String host;

    /**
     * 服务端口
     */
    private Integer port;

    /**
     * 应用path
     */
    private String contentPath;

    /**
     * 是否负载均衡
     */
    private boolean loadBalanced;


    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        ServerInfo that = (ServerInfo) object;
        return Objects.equals(host, that.host)
                && Objects.equals(port, that.port)
                && Objects.equals(contentPath, that.contentPath)
                && Objects.equals(loadBalanced, that.loadBalanced);
    }

    /**
     * Hashes the same four fields that equals compares, which keeps hash-based sets and maps
     * consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(host, port, contentPath, loadBalanced);
    }

    /**
     * @description ip:port/contextPath/+
     */
    public String ipportPath(String http){
        return http + ipportPath();
    }

    /**
     * @description ip:port/contextPath
     */
    public String ipportPath(){
        // The port is appended with a colon only when it is non-null, and contentPath only when it
        // is not blank, with no separator added, so host "svc-a", port 8080 and contentPath "/app"
        // give "svc-a:8080/app".
        return host +  (Objects.nonNull(port)?  (":" + port):"") + (StringUtils.isNotBlank(contentPath)? contentPath:"");
    }

    /**
     * @description ip:port/contextPath/+ url
     */
    public String ipportPath(String http, String url){
        return ipportPath(http) + url;
    }

    public String ipportDefault(String url){
        return ipportPath("http://", url);
    }
}
