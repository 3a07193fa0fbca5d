package com.calbetor.sdk.common.dynamic.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用服务端的 RSA 公钥加密请求内容：按 245 字节分段做 RSA/ECB/PKCS1Padding，密文拼接后 Base64（NO_WRAP）
 */
public final class RsaUtil {

    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5XRMtjGwiNgfiEd1sldmNMjU0WYXNPUo5I1PQ440g17XH0XUMNkViuncZupzZfsYTFPw56J1N6SjoOxpnRg8oFafhY4VbWDOHcNBYvQQRSP1Gv7MRSzsFW+hkZgJhIxneGYw5ys9PlSks1SK1vXkGWsnPPQW3r3k1MRDhEV8pweMYI5oUF9AXvAZqF+mSWZB6YSyn2aewXn0OZBzEUUsv5+oQoiuSeg/OP3VjEksaVAbs6ZdlhusKfcQ9W9Dwfj+03wuwOL74VR33ZewWwzwHxuJ8kBrMQHLV4qk5c790KJ9QQ+Ij1Ew/SvaGQD4UWrn9qw2mSBTNcBvFa6Ttq8JrwIDAQAB";

    private static final int BLOCK_SIZE = 245;

    private static RsaUtil instance;

    private PublicKey publicKey;

    private RsaUtil() {
    }

    public static synchronized RsaUtil getInstance() {
        if (instance == null) {
            instance = new RsaUtil();
        }
        return instance;
    }

    /**
     * 加密失败时返回空串
     */
    public String publicEncrypt(String content) {
        try {
            if (publicKey == null) {
                publicKey = KeyFactory.getInstance("RSA").generatePublic(
                        new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] data = content.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += BLOCK_SIZE) {
                out.write(cipher.doFinal(data, offset, Math.min(BLOCK_SIZE, data.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            return "";
        }
    }
}
