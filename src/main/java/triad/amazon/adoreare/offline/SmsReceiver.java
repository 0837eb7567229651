package triad.amazon.adoreare.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Pattern;

/**
 * Forwards the body of an SMS from one fixed sender to the statically bound listener.
 */
public class SmsReceiver extends BroadcastReceiver {

    public Pattern p = Pattern.compile("(|^)\\d{6}");

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        // The "pdus" extra holds the raw PDUs carried by the SMS broadcast.
        Object[] pdus = (Object[]) data.get("pdus");

        // A reply split into several parts comes as one broadcast with a PDU per part.
        String messageBody = "";
        for (int i = 0; i < pdus.length; i++) {

            SmsMessage smsMessage;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                SmsMessage[] smsMessages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                smsMessage = smsMessages[i];
            } else {
                smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }

            String sender = smsMessage.getDisplayOriginatingAddress();
            // Only replies from the service's sender are passed to the listener.

            messageBody += smsMessage.getMessageBody();

            // Only messages from this sender reach the listener, once all parts are joined.
            // Returning here passes at most one message per broadcast.
            if (sender.equals("DM-KINDLE") && i == pdus.length - 1) {
                mListener.messageReceived(messageBody);
                return;
            }
        }
    }

    /**
     * Shared by every receiver instance. Set by bindListener, and the last call wins.
     */
    private static SmsListener mListener;

    public interface SmsListener {
        public void messageReceived(String messageText);
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
