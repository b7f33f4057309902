/*
 * Replays a scripted session for manual runs, printing each input line after "> ", the value each
 * call returned and every callback, so the output reads as one transcript. The activity is fully
 * set up before the first line. The main looper is drained after each module call, so callbacks it
 * posted print before the next input line.
 */
package com.quanovex.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.ProductDetails;
import com.quanovex.plugin.PlatformMainActivity;
import com.quanovex.usdk.sdk.IUsdkCallBack;
import com.quanovex.usdk.sdk.Usdk;
import com.quanovex.usdk.sdk.UsdkBase;
import com.quickgame.android.sdk.QuickGameManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part: sets a callback that prints each code and result, builds
 * PlatformMainActivity through its lifecycle, then runs each line of the calls file named by
 * -Dcalls: "module method [string argument]" calls that method on the module by reflection, as
 * Unity does; "product skuId formattedPrice currency" adds a product to the QuickGame stand-in's
 * catalogue; blank lines and lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {

    @Test
    public void run() throws Exception {
        // Bugly uploads go to a local address during the run.
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        Usdk.setCallBack(new IUsdkCallBack() {
            @Override
            public void onCallBack(int code, String result) {
                System.out.println("callback " + UsdkCallBackErrorCode.values()[code] + " " + result);
            }
        });
        Robolectric.buildActivity(PlatformMainActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // The limit of 3 keeps the argument whole, so "com.quanovex.plugin.PlatformProxy pay
            // {"orderId": "g1"}" passes the JSON, spaces intact, as one string.
            String[] parts = line.trim().split("\\s+", 3);
            // A blank line trims to "", which split returns as a single empty part.
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (parts[0].equals("product")) {
                // "product 501 US$1.00 USD" gives id 501, price "US$1.00" and currency USD; a
                // product line with fewer parts throws ArrayIndexOutOfBoundsException.
                String[] offer = parts[2].split("\\s+");
                QuickGameManager.getInstance().getCatalogue().add(new ProductDetails(parts[1],
                        new ProductDetails.OneTimePurchaseOfferDetails(offer[0], offer[1])));
                continue;
            }
            // An unknown class name gives null here, and the getClass call below then throws.
            UsdkBase module = Usdk.getModule(parts[0]);
            Object returned;
            if (parts.length > 2) {
                // getMethod finds only public methods, inherited ones included, that take exactly
                // one String.
                Method method = module.getClass().getMethod(parts[1], String.class);
                returned = method.invoke(module, parts[2]);
            } else {
                returned = module.getClass().getMethod(parts[1]).invoke(module);
            }
            // A void method prints "returned null".
            System.out.println("returned " + returned);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
