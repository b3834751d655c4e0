package com.dorvilin.security.component.sauth;

public interface SAuthConstants {
    // 1. 存在 { true | false }
    String EXIST_TOKEN = "/sauth/exist/{token}";
    // 2. 添加 { true | false }
    String ADD_TOKEN = "/sauth/add/{token}";
    // 3. 删除
    String REMOVE_TOKEN = "/sauth/remove/{token}";
    // 4. 清理
    String CLEAR_ALL = "/sauth/clear";

    // flag
    String DEFAULT_TOKEN = "DEFAUL_TOKEN";
    String NET_TOKEN = "NET_TOKEN";
    String JSL_PREFIX = "JSL-sauth-";
}
