/*
 * Builds two RestTemplate beans from the same recipe on an Apache HttpClient with a pooled
 * connection manager; one of them is marked @LoadBalanced. bulidRestempalte puts a UTF-8 string
 * converter first and appends an optional converter from SHttpMessageConverterService.
 * clientHttpRequestFactory sets retry, keep-alive and default headers, registers http and https
 * socket factories (using a PKCS12 key store when SRestemplateService gives a path), then applies
 * the pool limits and timeouts from SRestTemplateConfig. Fallback service beans that return null
 * are registered only when no other bean of their type exists.
 */
package com.dorvilin.security.component.tools.restemplate;

import com.dorvilin.security.component.tools.SHttpMessageConverterService;
import com.dorvilin.security.component.tools.SRestemplateService;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.ssl.SSLContexts;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Scans this class's package, which is how SRestTemplateConfig is found and bound.
 */
@ComponentScan
@Configuration
public class SRestTemplateConfigure {

    @Autowired
    private SRestemplateService restemplateService;

    @Autowired
    private SHttpMessageConverterService  messageConverterService;

    @Autowired
    private SRestTemplateConfig srestTemplateConfig;

    /**
     * Each bean builds its own HttpClient and connection pool, so the two templates never share
     * connections.
     */
    @Bean("SHCRestemplate")
    public RestTemplate restTemplate() throws Exception {
        return bulidRestempalte();
    }

    @Bean("SLoadHCRestemplate")
    @LoadBalanced
    public RestTemplate loadRestTemplate() throws Exception {
        return bulidRestempalte();
    }

    private RestTemplate bulidRestempalte() throws Exception {
        ClientHttpRequestFactory clientHttpRequestFactory = clientHttpRequestFactory();
        RestTemplate restTemplate = new RestTemplate(clientHttpRequestFactory);
        // 使用 utf-8 编码集的 conver 替换默认的 conver（默认的 string conver 的编码集为 "ISO-8859-1"）
        restTemplate.getMessageConverters().add(0, new StringHttpMessageConverter(Charset.forName("UTF-8")));
        // This converter goes last, so RestTemplate tries it only after the UTF-8 converter and
        // its defaults; a null from the service adds nothing.
        HttpMessageConverter messageConverter = messageConverterService.getMessageConverter();
        if(Objects.nonNull(messageConverter))  restTemplate.getMessageConverters().add(messageConverter);
        return  restTemplate;
    }

    private ClientHttpRequestFactory clientHttpRequestFactory() throws Exception {
        HttpClientBuilder clientBuilder = HttpClients.custom();
        // The true flag retries requests even after they were fully sent, so a non-idempotent call
        // may run more than once.
        clientBuilder.setRetryHandler(new DefaultHttpRequestRetryHandler(srestTemplateConfig.getRetryCount(),true));
        // Keep-alive time comes from the server's Keep-Alive response header.
        clientBuilder.setKeepAliveStrategy(new DefaultConnectionKeepAliveStrategy());
        // These headers go on every request, including Content-Type text/html, unless the request
        // sets a header of the same name itself.
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.16 Safari/537.36"));
        headers.add(new BasicHeader("Accept-Encoding", "gzip,deflate"));
        headers.add(new BasicHeader("Accept-Language", "zh-CN"));
        headers.add(new BasicHeader("Connection", "Keep-Alive"));
        headers.add(new BasicHeader("Content-Type", "text/html; charset=utf-8"));
        clientBuilder.setDefaultHeaders(headers);

        // Only the http and https schemes are registered; a URL with any other scheme has no
        // socket factory.
        RegistryBuilder<ConnectionSocketFactory> registryBuilder = RegistryBuilder.<ConnectionSocketFactory>create().register("http",PlainConnectionSocketFactory.getSocketFactory());
        SSLContext sslContext = null;
        // With a path, the PKCS12 file is read from the classpath and used as client key material,
        // and one password opens both the store and its key. A blank or null path selects the
        // default SSL context instead.
        if(StringUtils.isNotBlank(restemplateService.getCertLocalPath())){
            KeyStore keyStore  = KeyStore.getInstance("PKCS12");
            InputStream fileInputStream  = new ClassPathResource(restemplateService.getCertLocalPath()).getInputStream();
            keyStore.load(fileInputStream, restemplateService.getCertPassword().toCharArray());
            sslContext = SSLContexts.custom().loadKeyMaterial(keyStore, restemplateService.getCertPassword().toCharArray()).build();
        }else {
             sslContext = SSLContexts.createDefault();
        }
        SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(sslContext);
        registryBuilder.register("https",sslConnectionSocketFactory);
        PoolingHttpClientConnectionManager poolingConnectionManager = new PoolingHttpClientConnectionManager(registryBuilder.build());

        // maxTotal caps all open connections and defaultMaxPerRoute caps those to one route; both
        // default to 1000, so one host may take the whole pool.
        poolingConnectionManager.setMaxTotal(srestTemplateConfig.getMaxTotal());
        poolingConnectionManager.setDefaultMaxPerRoute(srestTemplateConfig.getDefaultMaxPerRoute());
        clientBuilder.setConnectionManager(poolingConnectionManager);

        HttpComponentsClientHttpRequestFactory clientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory(clientBuilder.build());
        // Timeouts are in milliseconds: connect, socket read, and waiting for a pooled connection
        // (defaults 5000, 5000 and 500).
        clientHttpRequestFactory.setConnectTimeout(srestTemplateConfig.getConnectionTimeout());
        clientHttpRequestFactory.setReadTimeout(srestTemplateConfig.getReadTimeout());
        clientHttpRequestFactory.setConnectionRequestTimeout(srestTemplateConfig.getConnectionRequestTimeout());
        return clientHttpRequestFactory;
    }

    /**
     * Fallback for when the application defines no converter service; its null makes
     * bulidRestempalte skip the extra converter.
     */
    @Bean
    @ConditionalOnMissingBean
    public SHttpMessageConverterService shttpMessageConverterService(){
       return new SHttpMessageConverterService(){
            @Override
            public HttpMessageConverter getMessageConverter() {
                return null;
            }
        };
    }

    /**
     * Fallback without a certificate: StringUtils treats the null path as blank, so the default
     * SSL context is used and the password is never read.
     */
    @Bean
    @ConditionalOnMissingBean
    public SRestemplateService srestemplateService(){
        return new SRestemplateService(){
            @Override
            public String getCertLocalPath() {
                return null;
            }

            @Override
            public String getCertPassword() {
                return null;
            }
        };
    }
}
