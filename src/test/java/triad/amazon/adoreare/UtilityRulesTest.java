/*
 * Robolectric tests that fix the behaviour of the shared utility methods the screens call:
 * preference storage in the file named by app_name, the token-status check and its toast, date
 * rewriting between patterns, turning the product catalogue in MainActivity.ProductData into list
 * rows, encrypting a record and sending it by SMS, and compressing an image file. Tests that read
 * static state of MainActivity set it themselves, and the converter test puts ProductData back to
 * null before its last check.
 */
package triad.amazon.adoreare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static triad.amazon.adoreare.utility.UtilityMethods.*;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.SmsManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import triad.amazon.adoreare.activities.MainActivity;
import triad.amazon.adoreare.models.ProductModel;
import triad.amazon.adoreare.utility.Constants;
import triad.amazon.adoreare.utility.PreferenceConfigration;
import triad.amazon.adoreare.utility.SiliCompressor;

/** The rules of the shared utility classes the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesLiveInTheAppNamedFileAndAreNeverNull() {
        PreferenceConfigration.setPreference("token", "t-1");
        assertEquals("t-1", tokenValue());
        // A key that was never set reads back as an empty string rather than null.
        assertEquals("", PreferenceConfigration.getPreference("never_set"));
        // MainActivity's logout clears the file named by app_name
        app.getSharedPreferences(app.getResources().getString(R.string.app_name), Context.MODE_PRIVATE).edit().clear().commit();
        // Clearing the app_name file makes the stored token read back empty, which shows that
        // setPreference and getPreference both use that one file.
        assertEquals("", PreferenceConfigration.getPreference("token"));
    }

    @Test
    public void tokenCheckRejectsStatusMinusOneWithItsMessage() throws Exception {
        MainActivity.context = null; // no MainActivity yet: the message goes to a toast
        boolean[] valid = new boolean[3];
        // The checks run on a worker thread, and the main looper is idled after join so that the
        // toast they post is counted by ShadowToast.
        Thread t = new Thread(() -> {
            valid[0] = istokenValid("{\"status\":\"1\",\"message\":\"ok\"}");
            valid[1] = istokenValid("{\"status\":\"-1\",\"message\":\"Session expired\"}");
            valid[2] = istokenValid("<html>");
        });
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Only status -1 fails; a body that is not JSON, such as <html>, still counts as valid,
        // and exactly one toast shows, carrying the rejected answer's message.
        assertEquals("true false true", valid[0] + " " + valid[1] + " " + valid[2]);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Session expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void datesAreRewrittenInTheFormatsTheScreensPass() throws Exception {
        assertEquals("05 Mar, 2020", formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", "2020-03-05"));
        assertEquals("05 Mar, 20", formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", "2020-03-05"));
        assertEquals("2020-03-05", formateDateFromstring("dd MMM, yyyy", "yyyy-MM-dd", "05 Mar, 2020"));
        // The input pattern must match the whole glued text, here with no separator between day
        // and hour, and the output keeps only the date.
        assertEquals("2020-03-05", formateDateFromstring("yyyy-MM-ddHH:mm:ss", "yyyy-MM-dd", "2020-03-0518:30:00"));
        // Empty and null input both give an empty string instead of an exception.
        assertEquals("", formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", ""));
        assertEquals("", formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", null));
        assertEquals("05", getDateDay("2020-03-05"));
        assertEquals("Mar", getMonth("2020-03-05"));
        // The underscore variants read the short "dd MMM, yy" form that the second line above
        // produces.
        assertEquals("05", getDateDay_("05 Mar, 20"));
        assertEquals("Mar", getMonth_("05 Mar, 20"));
        assertEquals("5 Mar 2020", parseDateTodMMMyyyy("2020-03-05"));
        assertEquals("3:07 PM", parseTimeTohmma("15:07:00"));
    }

    @Test
    public void convertersTurnTheCatalogueIntoListRows() {
        // Echo has sub-categories Dot (devices D1, D2 and accessory A1) and Show (device S1 only),
        // and Kindle has PW with K1; single quotes are swapped for double quotes before parsing.
        String json = "{'status':'1','data':[{'category':'Echo','product':[{'sub_category':'Dot','device':["
                + "{'asin':'D1'},{'asin':'D2'}],'accessory':[{'asin':'A1','upc':'840'}]},{'sub_category':'Show',"
                + "'device':[{'asin':'S1'}]}]},{'category':'Kindle','product':[{'sub_category':'PW','device':[{'asin':'K1'}]}]}]}";
        MainActivity.ProductData = new Gson().fromJson(json.replace('\'', '"'), ProductModel.class).getData();

        // Category 0, sub-category 1 gives a leading "Select Model" row with a null type, then
        // Show's one device with sku set to the category name, type false and qty 0.
        ArrayList<ProductModel.Data.Product.Device> rows = ConverterProductModel(0, 1);
        assertEquals(2, rows.size());
        assertEquals("Select Model|null", rows.get(0).getDescription() + "|" + rows.get(0).getType());
        ProductModel.Data.Product.Device show = rows.get(1);
        assertEquals("S1|Echo|false|0", show.getAsin() + "|" + show.getSku() + "|" + show.getType() + "|" + show.getQty());
        // The row is a new object, so editing it leaves the catalogue's own device untouched.
        assertNotSame(MainActivity.ProductData[0].getProduct()[1].getDevice()[0], show);

        StringBuilder all = new StringBuilder();
        for (ProductModel.Data.Product.Device d : ConverterProductModelForPosition0(0))
            all.append(d.getAsin()).append(',');
        // The leading empty asin is the placeholder row; after it come the devices of every
        // category in catalogue order, Kindle's K1 included, although the call passes 0.
        assertEquals(",D1,D2,S1,K1,", all.toString());

        ProductModel.Data.Product.Device acc = ConverterAccessoryToDeviceModel(0, 0).get(0);
        assertEquals("A1|acc|Echo", acc.getAsin() + "|" + acc.getType() + "|" + acc.getSku());
        assertEquals(1, ConverterAccessoryToDeviceModelFoPosition0(0).size());
        assertEquals("840", ConverterAccessoryModel(0, 0).get(0).getUpc());
        // Show has no accessory array, so it yields an empty list rather than an error.
        assertEquals(0, ConverterAccessoryModel(0, 1).size());
        MainActivity.ProductData = null;
        // With no catalogue loaded, only the placeholder row is returned.
        assertEquals(1, ConverterProductModel(0, 0).size());
    }

    @Test
    public void encryptedRecordIsSentByOneSmsToTheGatewayAndDecrypts() throws Exception {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        sms.clearLastSentTextMessageParams();
        sendSMS("SIN x", app);
        // Without the SEND_SMS permission nothing is sent.
        assertNull(sms.getLastSentTextMessageParams());

        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        String body = encrypt("ST001-DSN123-Damaged-true");
        sendSMS("SIN " + body, app);
        assertEquals(Constants.SMS_GATEWAY_NUMBER, sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("SIN " + body, sms.getLastSentTextMessageParams().getText());

        // Decrypting with AES/ECB/PKCS5Padding, the UTF-8 bytes of SMS_KEY as the key and a
        // Base64-decoded body must return the record, so encrypt has to use these same settings.
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constants.SMS_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals("ST001-DSN123-Damaged-true", new String(c.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8));
    }

    /**
     * Native graphics mode gives bitmaps real pixel storage, which setPixel and compress need
     * here.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compressionMakesASmallerCopy() throws Exception {
        // Seeded random colours on every fourth pixel, saved as JPEG at quality 100, make a file
        // large enough that compression can shrink it measurably.
        Bitmap bmp = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        for (int y = 0; y < 1200; y += 4)
            for (int x = 0; x < 1600; x += 4)
                bmp.setPixel(x, y, Color.rgb(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
        File keep = new File(app.getFilesDir(), "k.jpg"), drop = new File(app.getFilesDir(), "d.jpg");
        for (File f : new File[]{keep, drop})
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        long size = keep.length();

        // With false, the source file is kept and the result is a separate, smaller file.
        File small = new File(SiliCompressor.with(app).compress(keep.getPath(), false));
        assertNotEquals(keep.getAbsolutePath(), small.getAbsolutePath());
        assertTrue(small.exists() && keep.exists());
        assertTrue(small.length() + " < " + size, small.length() < size);

        // With true, the source file is deleted once the compressed copy is written.
        File small2 = new File(SiliCompressor.with(app).compress(drop.getPath(), true));
        assertTrue(small2.exists());
        assertFalse(drop.exists());
    }
}
