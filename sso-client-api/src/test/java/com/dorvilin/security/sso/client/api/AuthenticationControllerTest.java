/*
 * Starts a minimal Spring Boot context with MockMvc and one AuthenticationLogic bean, then posts
 * JSON to the login and logout endpoints with the user type as the last path segment. The T1 logic
 * returns null for account "none", throws on any password but "pw", and otherwise returns an
 * identity with userId 7, uid 3, level L1 and one allowed IP. Its logout throws when userId is
 * missing. The assertions pin how each outcome reaches the response: an identity gives pass=true
 * with its fields, an exception or null gives pass=false, and type XX, with no bean here, gets
 * fixed default messages.
 */
package com.dorvilin.security.sso.client.api;

import com.dorvilin.security.sso.client.api.ao.IdentityInfo;
import com.dorvilin.security.sso.client.api.ao.UserInfo;
import com.ysscale.framework.utils.SpringUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** sso-client-api 经 spring.factories 装入：按类型取登录逻辑，无此类型时走默认的拒绝 */
@SpringBootTest(classes = AuthenticationControllerTest.App.class)
@AutoConfigureMockMvc
class AuthenticationControllerTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
        @Bean
        SpringUtil springUtil() {
            return new SpringUtil();
        }

        /**
         * Named so the tests can reach it through the T1 path segment; XX has no matching bean.
         */
        @Bean("AuthenticationLogicT1")
        AuthenticationLogic t1() {
            return new AuthenticationLogic() {
                @Override
                public IdentityInfo authenticate(com.dorvilin.security.sso.client.api.ao.AuthenticationInfo info) throws AuthenticationException {
                    // Null rather than an exception is a separate case: the test expects
                    // pass=false and no userId for it.
                    if ("none".equals(info.getAccount())) {
                        return null;
                    }
                    if (!"pw".equals(info.getPassword())) {
                        throw new AuthenticationException(AuthInternational.密码错误);
                    }
                    // userType is not set here, yet the test expects T1 back, so it has to come
                    // from the request.
                    return new IdentityInfo().userId(7L).uid(3).level("L1").allowIp("127.0.0.1");
                }

                @Override
                public void logout(UserInfo userInfo) throws AuthenticationException {
                    // An empty JSON body leaves userId null, which is how the second logout call
                    // reaches this throw.
                    if (userInfo.getUserId() == null) {
                        throw new AuthenticationException("no user");
                    }
                }
            };
        }
    }

    @Autowired
    MockMvc mvc;

    ResultActions call(String path, String body) throws Exception {
        return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    void loginByType() throws Exception {
        call("/sso/user/login/T1", "{\"userType\":\"T1\",\"account\":\"a\",\"password\":\"pw\"}")
                .andExpect(jsonPath("$.pass").value(true)).andExpect(jsonPath("$.userId").value(7))
                .andExpect(jsonPath("$.uid").value(3)).andExpect(jsonPath("$.userType").value("T1"))
                .andExpect(jsonPath("$.ipList[0]").value("127.0.0.1"));
        // No userType in the body; the expected message is the description of
        // AuthInternational.密码错误 carried through the exception.
        call("/sso/user/login/T1", "{\"account\":\"a\",\"password\":\"x\"}")
                .andExpect(jsonPath("$.pass").value(false)).andExpect(jsonPath("$.message").value("密码错误"));
        call("/sso/user/login/T1", "{\"account\":\"none\"}")
                .andExpect(jsonPath("$.pass").value(false)).andExpect(jsonPath("$.userId").value(nullValue()));
        call("/sso/user/login/XX", "{\"account\":\"a\",\"password\":\"pw\"}")
                .andExpect(jsonPath("$.pass").value(false))
                .andExpect(jsonPath("$.message").value("AuthenticationLogic: default authenticate error."));
    }

    @Test
    void logoutByType() throws Exception {
        call("/sso/user/logout/T1", "{\"userId\":7,\"userType\":\"T1\"}").andExpect(jsonPath("$.success").value(true));
        call("/sso/user/logout/T1", "{}").andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("no user"));
        call("/sso/user/logout/XX", "{\"userId\":7}").andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("AuthenticationLogic: default logout error."));
    }
}
