// Stand-in for the SMS gateway the offline screens text (not part of the app): part of the stubs/
// backend. An SMS is "PREFIX <Base64>" as UtilityMethods.encrypt wrote it (AES/ECB/PKCS5 with
// Constants.SMS_KEY); the gateway decrypts it, hands the '-'-joined fields to the handler
// registered for its prefix (each *Routes class registers its own) and returns the text of the
// reply the gateway sends back from SENDER.
package triad.amazon.adoreare.stubs;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import triad.amazon.adoreare.utility.Constants;

public class SmsGateway {

    /** The sender of the replies, as SmsReceiver expects it. */
    public static final String SENDER = "DM-KINDLE";

    /** Answers one request: the decrypted fields in, the reply text out. */
    public interface Handler {
        String reply(String[] fields);
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    public void on(String prefix, Handler h) {
        handlers.put(prefix, h);
    }

    /** The reply to one SMS sent to Constants.SMS_GATEWAY_NUMBER. */
    public String receive(String sms) {
        int space = sms.indexOf(' ');
        Handler h = space < 0 ? null : handlers.get(sms.substring(0, space));
        if (h == null)
            return "Unknown request";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constants.SMS_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String text = new String(cipher.doFinal(Base64.getDecoder().decode(sms.substring(space + 1).trim())), StandardCharsets.UTF_8);
            return h.reply(text.split("-", -1));
        } catch (Exception e) {
            return "Invalid message";
        }
    }
}
