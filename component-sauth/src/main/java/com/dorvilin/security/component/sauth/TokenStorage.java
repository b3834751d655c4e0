package com.dorvilin.security.component.sauth;

public interface TokenStorage {
    // 1. 存在 { true | false }
    boolean exist(String token);
    // 2. 添加
    void add(String token);
    // 3. 删除
    void remove(String token);
    // 4. 清理
    void clear();
}
