package cn.m4399.login.union.a;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.m4399.login.union.b.Sdk;

/**
 * Signs the token exchange: the lower-case hex MD5 of the operator token followed by the client id.
 */
public class Signer {

    public static String sign(String token, String clientId) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((token + clientId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getPackageName() {
        return Sdk.getContext().getPackageName();
    }
}
