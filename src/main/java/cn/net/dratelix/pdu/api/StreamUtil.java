/*
 * Reads an input stream to its end in 4096-byte chunks, closes it, and decodes all the bytes as
 * UTF-8 in one step, so multibyte characters split across chunks still decode correctly.
 */
package cn.net.dratelix.pdu.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class StreamUtil {

    private StreamUtil() {
    }

    static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
