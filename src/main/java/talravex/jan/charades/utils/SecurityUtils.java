/*
 * Turns text into Base64 and back, passing each byte through an XOR with a key byte picked by i %
 * kl, or copying it unchanged when the key is empty. XOR undoes itself with the same key and
 * index, so revealText reverses hideText. Both use the platform default charset, and both return
 * null or empty input unchanged.
 */
package talravex.jan.charades.utils;

import android.text.TextUtils;
import android.util.Base64;

public class SecurityUtils {

    public static String hideText(String text) {
        if (!TextUtils.isEmpty(text)) {
            byte[] data = text.getBytes();
            int l = data.length;
            byte[] key = "".getBytes();
            int kl = key.length - 1;
            byte[] out = new byte[l];

            for (int i = 0; i < l; i++) {
                out[i] = key.length == 0 ? data[i] : (byte) (data[i] ^ key[i % kl]);
            }
            data = out;

            // Base64.DEFAULT inserts line breaks, which Base64.decode in revealText accepts.
            text = new String(Base64.encode(data, Base64.DEFAULT));
        }
        return text;
    }

    public static String revealText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Decoding comes before the XOR step, reversing hideText's order.
            byte[] data = Base64.decode(text, Base64.DEFAULT);
            int l = data.length;
            byte[] key = "".getBytes();
            int kl = key.length - 1;
            byte[] out = new byte[l];

            for (int i = 0; i < l; i++) {
                out[i] = key.length == 0 ? data[i] : (byte) (data[i] ^ key[i % kl]);
            }
            data = out;

            text = new String(data);
        }
        return text;
    }
}
