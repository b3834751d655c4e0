package com.dorvilin.security.component.tools.encryption;

/**
 * Symmetric encryption for bytes and text; each decrypt reverses output of the same-typed encrypt.
 */
public interface Encryption {
    /**
     * 二进制加密
     * @param data
     * @return
     */
    byte[] encrypt(byte[] data);

    /**
     * 二进制解密
     * @param encryptData
     * @return
     */
    byte[] decrypt(byte[] encryptData);

    /**
     * 文本加密
     * @param data
     * @return
     */
    String encrypt(String data);

    /**
     * 文本解密
     * @param encryptData
     * @return
     */
    String decrypt(String encryptData);
}
