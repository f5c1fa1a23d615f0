/*
 * Reads an input stream to its end into one byte array through a 1 KB buffer; the stream itself is
 * left open for the caller.
 */
package name.wwd.various.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IO {

    public static byte[] readDataFromStream(InputStream is) throws IOException {
        if (is != null) {
            byte[] b = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (true) {
                int len = is.read(b);
                if (len == -1) {
                    break;
                }
                baos.write(b, 0, len);
            }
            byte[] bs = baos.toByteArray();
            baos.flush();
            baos.close();
            return bs;
        }
        // A null stream yields null rather than an empty array.
        return null;
    }

}
