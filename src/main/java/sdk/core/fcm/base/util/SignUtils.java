/*
 * Builds the request sign as the MD5 of gameId|uid|path|time in UTF-8, written as lowercase hex.
 */
package sdk.core.fcm.base.util;

import java.security.MessageDigest;

/**
 * Request signature: MD5 hex of gameId, uid, path and time joined by "|".
 */
public class SignUtils {

    public static String sign(String gameId, String uid, String path, String time) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((gameId + "|" + uid + "|" + path + "|" + time).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // %02x gives two digits per byte, so the 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
