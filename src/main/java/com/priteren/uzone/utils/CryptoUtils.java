package com.priteren.uzone.utils;

/** Encrypts what the app sends as a form field: Base64 of CryptoUtils2 with the app's key. */
public class CryptoUtils {

    private static final CryptoUtils instance = new CryptoUtils();

    public static CryptoUtils getInstance() {
        return instance;
    }

    public String encrypt(byte[] data) {
        return Base64Util.encode(CryptoUtils2.encrypt(data, AppConfig.getKey()));
    }
}
