/*
 * Supplies one Zuul fallback for every route. When a proxied call fails, the gateway answers with
 * HTTP 504 and a JSON body built from a localized timeout error. A new response object is created
 * for each failure and holds no resources, so close does nothing.
 */
package com.dorvilin.security.component.zuul;

import com.dorvilin.common.internatonal.ExpInternationalEntity;
import com.dorvilin.common.model.http.HttpResponse;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;
import com.dorvilin.security.component.tools.utils.Jsons;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;
import org.springframework.cloud.netflix.zuul.filters.route.FallbackProvider;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * 服务的熔断
 * 1. 提供服务处理，因资源枯竭等原因，服务过载或假死，无法正常提供服务
 * 2. 提供服务的实例异常，无法正常提供服务，如宕机、修护
 */

@Slf4j
@Component
public class CommonFallbackProvider implements FallbackProvider {

    @Override
    public String getRoute() {
        // The wildcard makes this provider apply to all routes, not to one service.
        return "*";
    }

    @Override
    public ClientHttpResponse fallbackResponse(String route, Throwable cause) {
        return new ClientHttpResponse() {
            @NonNull
            @Override
            public HttpHeaders getHeaders() {
                HttpHeaders headers = new HttpHeaders();
                headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
                return headers;
            }

            @NonNull
            @Override
            public InputStream getBody() throws IOException {
                // Logging happens when the body is read, not when the fallback is created. The
                // cause message is appended only when it is non-null, and the throwable goes last
                // so SLF4J logs its stack trace.
                log.error("[Route {} Timeout]{}", route, Objects.isNull(cause.getMessage()) ? "" : " Caused: " + cause.getMessage(), cause);
                try {
                    // The exception is thrown and caught at once and never leaves the method.
                    // Catching it yields the instance whose localized entity is serialized as
                    // UTF-8 JSON.
                    throw new ConsenseException(ConsenseInternational.Feign请求超时);
                } catch (ConsenseException e) {
                    return new ByteArrayInputStream(Jsons.toJsonUTF8Bytes(
                            HttpResponse.linkFail(new ExpInternationalEntity(e))
                    ));
                }
            }

            @NonNull
            @Override
            public HttpStatus getStatusCode() throws IOException {
                // The status, the raw code and the reason phrase all report 504 Gateway Timeout,
                // whatever the cause was.
                return HttpStatus.GATEWAY_TIMEOUT;
            }

            @Override
            public int getRawStatusCode() throws IOException {
                return HttpStatus.GATEWAY_TIMEOUT.value();
            }

            @NonNull
            @Override
            public String getStatusText() throws IOException {
                return HttpStatus.GATEWAY_TIMEOUT.getReasonPhrase();
            }

            @Override
            public void close() { }
        };
    }
}
