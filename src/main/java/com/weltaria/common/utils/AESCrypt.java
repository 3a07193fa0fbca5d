package com.weltaria.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密：密文为 Base64，iv 为空时用 ECB，否则用 CBC，PKCS5 填充
 */
public class AESCrypt {

    /**
     * @return 明文，解不开时为 null
     */
    public static String decrypt(String data, String key, String iv) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)) return null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher;
            if (iv == null) {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
            } else {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            }
            byte[] plain = cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            DBTLogger.LogE("AESCrypt", "decrypt error:" + e.getMessage());
            return null;
        }
    }
}
