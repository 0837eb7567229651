package triad.amazon.adoreare.utility;

public class Constants {

    /**
     * The device details sent as "device" with every request; SplashActivity fills it.
     */
    public static StringBuilder limitedDeviceInfo = new StringBuilder();

    /**
     * Number the offline SMS records go to; the gateway answers from "DM-KINDLE".
     */
    public static final String SMS_GATEWAY_NUMBER = "9000000000";

    /**
     * AES key the gateway shares to read the offline SMS records.
     */
    public static final String SMS_KEY = "adoreare-sms-key";
}
