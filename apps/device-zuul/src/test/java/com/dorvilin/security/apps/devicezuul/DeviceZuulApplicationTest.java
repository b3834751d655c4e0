package com.dorvilin.security.apps.devicezuul;

import com.dorvilin.common.model.http.DeviceHead;
import com.ecwid.consul.v1.ConsulClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

/**
 * The device gateway as its program joins it: one in-test server stands for the SSO bus, the socket
 * service and the routed service (/svc/** -> /echo, which answers the headers it got).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.cloud.consul.enabled=false", "zuul.routes.svc.path=/svc/**",
        "dorvilin.security.zuul.component.cache-retry-time=100",
        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=10000"})
class DeviceZuulApplicationTest {

    // Default groups, putting one scale type under each zuulType from 1 to 4. The group test pairs
    // each type with its own refusal message.
    static final String GROUPS = "[{\"type\":\"Android_Scales\",\"zuulType\":1},{\"type\":\"PC_Scales\",\"zuulType\":2},"
            + "{\"type\":\"Linux_Scales\",\"zuulType\":3},{\"type\":\"Bluetooth_Scales\",\"zuulType\":4}]";
    // These fields are volatile because the server's threads read them while a test swaps them. An
    // empty value makes the endpoint answer 503.
    static volatile String loginUrls = "{\"urls\":[\"/svc/login/**\"]}";
    static volatile String deviceTypes = GROUPS;

    @Autowired
    TestRestTemplate rest;
    // A spy keeps the real configured lookups while letting tests verify how often linkEvent was
    // called.
    @SpyBean
    RegistryEquipmentService registry;

    /** component-cache's flush-cache api wants one; the broadcast is not among these jobs */
    @MockBean
    ConsulClient consulClient;

    @DynamicPropertySource
    static void servers(DynamicPropertyRegistry registry) throws IOException {
        // Binding to loopback on port 0 picks a free port, and this one server plays all three
        // roles.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sso-bus/token/login-urls", x -> answer(x, loginUrls));
        server.createContext("/device-zuul/zuul-device-types", x -> answer(x, deviceTypes));
        // Echoes the received headers in lower case, so assertions search for lower-cased header
        // names and values.
        server.createContext("/echo", x -> answer(x, x.getRequestHeaders().entrySet().toString().toLowerCase()));
        server.start();
        // Ribbon server lists take host:port, while the zuul route needs a full URL, hence the two
        // forms below.
        String at = "localhost:" + server.getAddress().getPort();
        registry.add("server-sso-bus.ribbon.listOfServers", () -> at);
        registry.add("server-socket-service.ribbon.listOfServers", () -> at);
        registry.add("zuul.routes.svc.url", () -> "http://" + at + "/echo");
    }

    static void answer(HttpExchange x, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        // an empty answer stands for a service that is unavailable
        x.sendResponseHeaders(bytes.length == 0 ? 503 : 200, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    /** status, a blank, then the body */
    String call(HttpMethod method, String path, String body, String... headers) {
        HttpHeaders h = new HttpHeaders();
        h.setContentType(MediaType.APPLICATION_JSON);
        // Headers arrive as name, value pairs read two at a time, so an odd count would index past
        // the end of the array.
        for (int i = 0; i < headers.length; i += 2) {
            h.add(headers[i], headers[i + 1]);
        }
        ResponseEntity<String> res = rest.exchange(path, method, new HttpEntity<>(body, h), String.class);
        // TestRestTemplate returns 4xx and 5xx as responses instead of throwing, so refusals such
        // as 440 can be checked from this string.
        return res.getStatusCodeValue() + " " + res.getBody();
    }

    String device(String path, String type, String unique, String... more) {
        // The first four slots hold the company and equipment headers, and the caller's extra
        // pairs are copied after them.
        String[] headers = new String[4 + more.length];
        headers[0] = "X-Company";
        headers[1] = "DorviLin Scales";
        headers[2] = "X-Equipment-Info";
        // The equipment JSON is built by concatenation, so type and unique must not contain
        // quotes.
        headers[3] = "{\"type\":\"" + type + "\",\"unique\":\"" + unique + "\"}";
        System.arraycopy(more, 0, headers, 4, more.length);
        return call(HttpMethod.GET, path, null, headers);
    }

    // Posts a bus message naming one cache component so the gateway reloads it. A 200 whose body
    // mentions fail still counts as a failed flush.
    void flush(String componentId) {
        String res = call(HttpMethod.POST, "/message/bus/receive",
                "{\"key\":\"cache.flush.message.receiver\",\"content\":\"" + componentId + "\"}");
        assertTrue(res.startsWith("200 ") && !res.contains("fail"), res);
    }

    /** a flush whose remote call fails keeps what the cache had */
    void failedFlush(String componentId) {
        String res = call(HttpMethod.POST, "/message/bus/receive",
                "{\"key\":\"cache.flush.message.receiver\",\"content\":\"" + componentId + "\"}");
        // Checks only that the response reports success false. The callers then confirm that the
        // old cache content still applies.
        assertTrue(res.contains("\"success\":false"), res);
    }

    static String base64(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void refusesRequestsWithoutCompanyOrDeviceHeader() {
        // With no company header the status is 440. A missing equipment header and an unknown
        // company each get their own message. An unknown type or an empty unique gets 441.
        assertTrue(call(HttpMethod.GET, "/svc/a", null).startsWith("440 "));
        assertTrue(call(HttpMethod.GET, "/svc/a", null, "X-Company", "DorviLin").contains("设备文件头信息不存在"));
        assertTrue(call(HttpMethod.GET, "/svc/a", null, "X-Company", "Other", "X-Equipment-Info", "{}").contains("无效请求"));
        assertTrue(device("/svc/a", "Toaster", "AS-0001").startsWith("441 "));
        assertTrue(device("/svc/a", "PC_Scales", "").startsWith("441 "));
    }

    @Test
    void listedDeviceOfEachGroupPassesUnknownIsRefused() {
        // Flushing first makes the default groups current, even if an earlier test changed them.
        flush("device.type");
        for (String[] d : new String[][]{{"Android_Scales", "AS-0001", "设备不存在或设备已解绑"},
                {"PC_Scales", "PC-0001", "归档设备不存在"}, {"Linux_Scales", "LX-0001", "授权设备不存在"},
                {"Bluetooth_Scales", "BT-0001", "弱归属设备不存在"}}) {
            String passed = device("/svc/a", d[0], d[1]);
            // The forwarded equipment-check header begins with the device type, which shows the
            // request passed that type's check.
            assertTrue(passed.startsWith("200 ") && passed.contains("x-equipment-check=[" + d[0].toLowerCase()), passed);
            // 强归属 sends the device's sign on
            assertEquals(d[0].startsWith("Android"), passed.contains(base64("{\"owner\":\"merchant-1001\"}").toLowerCase()), passed);
            // Verifies that each admitted device causes exactly one linkEvent with its unique ID.
            verify(registry).linkEvent(argThat(h -> d[1].equals(h.getUnique())));
            // The same type with an unlisted unique ID is refused with its group's message.
            String refused = device("/svc/a", d[0], "NO-" + d[1]);
            assertTrue(refused.startsWith("440 ") && refused.contains(d[2]), refused);
        }
    }

    @Test
    void linkFilterRefusesTypeNoFilterTook() {
        flush("device.type");
        // VPS_PC_Scales is in no group, so no filter takes it, the request is refused, and
        // linkEvent is never called for it.
        String res = device("/svc/a", "VPS_PC_Scales", "VPS-0001");
        assertTrue(res.startsWith("440 ") && res.contains("设备类型不支持"), res);
        verify(registry, never()).linkEvent(argThat((DeviceHead h) -> "VPS-0001".equals(h.getUnique())));
    }

    @Test
    void loginUrlsPassWithTokenAndRefillOnFlush() {
        flush("device.login-url");
        // On a login URL, even an unlisted device with a token reaches the service, and the token
        // is forwarded as x-token.
        String res = device("/svc/login/in", "PC_Scales", "UNKNOWN", "Authorization", "Bearer t1");
        assertTrue(res.startsWith("200 ") && res.contains("x-token=[bearer t1]"), res);
        try {
            // Swapping the list and flushing moves the exemption: signin paths now pass and login
            // paths are refused.
            loginUrls = "{\"urls\":[\"/svc/signin/**\"]}";
            flush("device.login-url");
            assertTrue(device("/svc/signin/in", "PC_Scales", "UNKNOWN", "Authorization", "Bearer t1").startsWith("200 "));
            assertTrue(device("/svc/login/in", "PC_Scales", "UNKNOWN", "Authorization", "Bearer t1").startsWith("440 "));
            // An empty answer makes the server reply 503, so the flush fails and the signin list
            // stays in force.
            loginUrls = "";
            failedFlush("device.login-url");
            assertTrue(device("/svc/signin/in", "PC_Scales", "UNKNOWN", "Authorization", "Bearer t1").startsWith("200 "));
        } finally {
            // Restores the default list and reloads it for other tests sharing the context.
            loginUrls = "{\"urls\":[\"/svc/login/**\"]}";
            flush("device.login-url");
        }
    }

    @Test
    void deviceTypeGroupsComeFromSocketServiceAndRefillOnFlush() {
        try {
            // Android_Scales in no group: only the legacy Android check takes it
            deviceTypes = "[{\"type\":\"Bluetooth_Scales\",\"zuulType\":1},{\"type\":\"PC_Scales\",\"zuulType\":3}]";
            flush("device.type");
            String android = device("/svc/a", "Android_Scales", "AS-0001");
            // The attribution header in the echo shows that the legacy Android check admitted the
            // device.
            assertTrue(android.startsWith("200 ") && android.contains("x-equipment-attribution"), android);
            // PC_Scales now sits under zuulType 3, and PC-0001 is not found by that group's
            // lookup.
            assertTrue(device("/svc/a", "PC_Scales", "PC-0001").contains("授权设备不存在"));
            deviceTypes = "";
            // The failed flush keeps the regrouping, so the refusal repeats.
            failedFlush("device.type");
            assertTrue(device("/svc/a", "PC_Scales", "PC-0001").contains("授权设备不存在"));
        } finally {
            deviceTypes = GROUPS;
            flush("device.type");
        }
        // Once the default groups are restored and flushed, PC-0001 passes again.
        assertTrue(device("/svc/a", "PC_Scales", "PC-0001").startsWith("200 "));
    }

    @Test
    void ownEndpointsDemandDeviceHeaderUnlessIgnored() {
        // The gateway's own /auth endpoint rejects a missing equipment header and one that is not
        // JSON, but accepts an empty object.
        assertTrue(call(HttpMethod.POST, "/auth", "").contains("设备文件头信息不存在"));
        assertTrue(call(HttpMethod.POST, "/auth", "", "X-Equipment-Info", "not json").contains("设备文件头信息无效"));
        assertTrue(call(HttpMethod.POST, "/auth", "", "X-Equipment-Info", "{}").startsWith("200 "));
    }
}
