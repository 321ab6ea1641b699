package com.wf.sdk.utils.fileutil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) for the SD card account file. The 24-byte key is this project's
 * own, so only files written by this build can be read back.
 */
public class WFCryptoTools {

    private static final byte[] KEY = "wf.sdk.account.file.key.".getBytes(StandardCharsets.US_ASCII);

    public static byte[] des3EncodeECB(byte[] data) throws Exception {
        return des3(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] des3DecodeECB(byte[] data) throws Exception {
        return des3(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] des3(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY)));
        return cipher.doFinal(data);
    }
}
