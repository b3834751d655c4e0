/*
 * Implements Encryption by delegation. Byte array calls go to the Jasypt binary encryptor and
 * String calls go to the text encryptor, so the overload picked by the argument type decides which
 * encryptor handles the data.
 */
package com.dorvilin.security.component.tools.encryption;

import org.jasypt.util.binary.BasicBinaryEncryptor;
import org.jasypt.util.text.BasicTextEncryptor;

public class JasyptEncryption implements Encryption {
    private BasicTextEncryptor basicTextEncryptor;
    private BasicBinaryEncryptor binaryEncryptor;

    public JasyptEncryption(BasicTextEncryptor basicTextEncryptor, BasicBinaryEncryptor binaryEncryptor) {
        this.basicTextEncryptor = basicTextEncryptor;
        this.binaryEncryptor = binaryEncryptor;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return binaryEncryptor.encrypt(data);
    }

    @Override
    public byte[] decrypt(byte[] encryptData) {
        return binaryEncryptor.decrypt(encryptData);
    }

    @Override
    public String encrypt(String data) {
        return basicTextEncryptor.encrypt(data);
    }

    @Override
    public String decrypt(String encryptData) {
        return basicTextEncryptor.decrypt(encryptData);
    }
}
