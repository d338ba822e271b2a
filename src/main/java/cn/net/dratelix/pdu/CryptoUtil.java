/*
 * Wraps AES/CBC/PKCS5Padding encryption with a fixed key and a fresh random IV for each message,
 * and also offers plain Base64 conversion. Encrypted output is Base64 of the IV followed by the
 * ciphertext, and decrypt splits that same layout apart, so the two methods must change together.
 * encrypt, decrypt and decode return null on failure instead of throwing.
 */
package cn.net.dratelix.pdu;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具：接口字段 p、s 与返回体用 AES 加密后转为 Base64 文本；数据池用 Base64 编码
 */
public class CryptoUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * The 16 bytes of this string make an AES-128 key; a length other than 16, 24 or 32 bytes
     * would make every cipher init fail, so encrypt and decrypt would return only null.
     */
    private static final byte[] KEY = "pdu.api.key.2017".getBytes(UTF8);
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtil() {
    }

    /**
     * @return 随机 IV 加密文的 Base64 文本，失败返回 null
     */
    public static String encrypt(byte[] data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            // copyOf puts the IV in bytes 0 to 15 and leaves room for the ciphertext after it; for
            // example, a 5-byte input pads to one 16-byte block, giving 32 bytes and 44 Base64
            // characters.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param data encrypt 得到的文本的字节
     * @return 明文，失败返回 null
     */
    public static String decrypt(byte[] data) {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // so wrapped text still decodes.
            byte[] in = Base64.getMimeDecoder().decode(data);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 decoded bytes are the IV and the rest is the ciphertext; input shorter
            // than 16 bytes throws here and yields null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                    new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * @return 解码后的文本，失败返回 null
     */
    public static String decode(byte[] data) {
        try {
            return new String(Base64.getMimeDecoder().decode(data), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
