/*
 * Supplies a reversible byte mask and Base64 conversion for stored pool contents.
 */
package cn.net.dratelix.pdu;

import java.util.Base64;

/**
 * 数据池落库编码：transform 逐字节异或（再做一次即还原），encode / decode 在字节与文本间转换
 */
public class StringCodec {

    private static final byte[] MASK = {0x5a, 0x3c, 0x71, 0x0f, 0x26, 0x48, 0x13, 0x6d};

    private StringCodec() {
    }

    public static byte[] transform(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The 8-byte mask repeats along the input, so byte 9 is XORed with MASK[1]; applying
            // transform twice returns the original bytes, and the output length equals the input
            // length.
            out[i] = (byte) (data[i] ^ MASK[i % MASK.length]);
        }
        return out;
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String str) {
        return Base64.getDecoder().decode(str);
    }
}
