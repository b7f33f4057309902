/*
 * Tests PlatformProxy's answer to each call the game makes. QuickGameManager's login state,
 * payment result and product catalogue are set by hand, and every callback is recorded as its code
 * name, a space and its result. The before-step resets that shared singleton before building the
 * activity, then empties the callback list so startup results are not counted. Calls that send no
 * callback are checked through messages logged under the USDK tag, which UsdkBase.info uses.
 */
package com.quanovex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.quanovex.usdk.config.UsdkConfig;
import com.quanovex.usdk.sdk.IUsdkCallBack.UsdkCallBackErrorCode;
import com.quanovex.usdk.sdk.Usdk;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformProxyTest {

    private final List<String> callbacks = new ArrayList<>();
    private final QuickGameManager quickGame = QuickGameManager.getInstance();
    private ActivityController<PlatformMainActivity> controller;
    private PlatformProxy proxy;

    @Before
    public void startGame() {
        quickGame.setPaid(false);
        // Login state 1 is the one that yields a guest LoginSuccess in the login test.
        quickGame.setLoginState(1);
        quickGame.getCatalogue().clear();
        quickGame.getEvents().clear();
        Usdk.setCallBack((code, result) -> callbacks.add(UsdkCallBackErrorCode.values()[code] + " " + result));
        controller = Robolectric.buildActivity(PlatformMainActivity.class).setup();
        proxy = (PlatformProxy) Usdk.getModule("com.quanovex.plugin.PlatformProxy");
        callbacks.clear();
    }

    private List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("USDK")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void configLookups() throws Exception {
        // Values come from the bundled sdk_config.json; getChannelInfo returns the channel fields
        // as a JSON object string.
        assertEquals("1001", proxy.getAppId());
        assertEquals("{\"channelId\":\"2001\",\"channelName\":\"quickgame\"}", proxy.getChannelInfo());
        assertEquals("quickgame", proxy.getConfig("channelName"));

        UsdkConfig config = UsdkConfig.getInstance();
        // getInt parses the stored appId. Missing keys or sections fall back to the given default,
        // or to an empty string when none is given. A value that is not an array gives an empty
        // array rather than an error, and the four modules are the four that StartTest checks.
        assertEquals(1001, config.getInt("sdk", "appId"));
        assertEquals(7, config.getInt("sdk", "missing", 7));
        assertEquals("d", config.getString("missing", "appId", "d"));
        assertEquals("", config.getString("sdk", "missing"));
        assertEquals(4, config.getStringArray("usdk", "modules").length);
        assertEquals(0, config.getStringArray("sdk", "appId").length);

        // The private constructor is opened by reflection to get a second, unloaded instance
        // beside the shared one.
        Constructor<UsdkConfig> constructor = UsdkConfig.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        UsdkConfig unloaded = constructor.newInstance();
        // An AssetManager with no asset paths cannot supply sdk_config.json, so initialize returns
        // false and lookups keep returning their defaults.
        assertFalse(unloaded.initialize(new ContextWrapper(controller.get()) {
            @Override
            public AssetManager getAssets() {
                return new AssetManager();
            }
        }));
        assertEquals("1000", unloaded.getString("sdk", "appId", "1000"));
    }

    @Test
    public void loginSendsTheGuestOrItsState() throws Exception {
        // With state 1 the guest result has a non-empty userId and token and an empty userName.
        proxy.login("");
        JSONObject user = new JSONObject(callbacks.get(0).substring("LoginSuccess ".length()));
        assertFalse(user.getString("userId").isEmpty());
        assertEquals("", user.getString("userName"));
        assertFalse(user.getString("token").isEmpty());

        // Of states 2, 3 and 4, only two produce callbacks, a cancel then a fail, so one of them
        // reports nothing.
        quickGame.setLoginState(2);
        proxy.login("");
        quickGame.setLoginState(3);
        proxy.login("");
        quickGame.setLoginState(4);
        proxy.login("");
        assertEquals(List.of("LoginCancel ", "LoginFail "), callbacks.subList(1, callbacks.size()));
    }

    @Test
    public void logoutFinishes() {
        proxy.logout("");
        assertEquals(List.of("LogoutFinish "), callbacks);
    }

    @Test
    public void payHandsTheOrderOnAndAnswersItsResult() {
        // Field mapping checked below: productId becomes the goods id, productDesc the subject,
        // payAmount the amount and orderId the extras. The sku type inapp and the currency USD are
        // set whatever the input.
        String pay = "{\"productId\":\"501\",\"productDesc\":\"Gems\",\"payAmount\":9.99,\"orderId\":\"game-7\","
                + "\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"serverName\":\"S1\",\"roleVipLevel\":\"3\"}";
        proxy.pay(pay);
        QGOrderInfo order = quickGame.getLastOrder();
        assertEquals("501", order.getGoodsId());
        assertEquals("Gems", order.getOrderSubject());
        assertEquals(9.99, order.getAmount(), 0);
        assertEquals("game-7", order.getExtrasParams());
        assertEquals("inapp", order.getSkuType());
        assertEquals("USD", order.getSuggestCurrency());
        QGRoleInfo role = quickGame.getLastPayRole();
        assertEquals(List.of("r1", "Hero", "12", "S1", "3"),
                List.of(role.getRoleId(), role.getRoleName(), role.getRoleLevel(), role.getServerName(), role.getVipLevel()));
        // With setPaid(false) the order still reaches QuickGame, but the answer is PayFail and no
        // purchase event is recorded.
        assertEquals(List.of("PayFail "), callbacks);

        quickGame.setPaid(true);
        proxy.pay(pay);
        assertEquals(List.of("PayFail ", "PaySuccess "), callbacks);
        // A paid order adds one Facebook purchase event with the amount and USD.
        assertEquals(List.of("facebook:purchase 9.99 USD"), quickGame.getEvents());

        // Unparseable order JSON sends no callback at all.
        proxy.pay("{not json");
        assertEquals(2, callbacks.size());
    }

    @Test
    public void goodsPricesComeFromTheCatalogue() {
        // An empty catalogue sends no AllGoods callback, not even an empty one.
        proxy.GetAllGoodsInfo("");
        assertTrue(callbacks.isEmpty());

        // Worked case: "US$1,299.00" comes back as Price "1299.00", with the symbol and grouping
        // comma removed. Product 502 has no one-time offer and is left out, and only 501 appears
        // although 999 also has an offer.
        quickGame.getCatalogue().add(new ProductDetails("501",
                new ProductDetails.OneTimePurchaseOfferDetails("US$1,299.00", "USD")));
        quickGame.getCatalogue().add(new ProductDetails("502", null));
        quickGame.getCatalogue().add(new ProductDetails("999",
                new ProductDetails.OneTimePurchaseOfferDetails("US$1.00", "USD")));
        proxy.GetAllGoodsInfo("");
        assertEquals(List.of("AllGoods {\"501\":{\"Price\":\"1299.00\",\"Currency\":\"USD\",\"skuId\":\"501\"}}"), callbacks);
    }

    @Test
    public void reviewRunsThroughThePlayReviewLibrary() {
        // Under Robolectric the review request fails, and once the looper runs the failure is
        // logged with ReviewException code -1.
        proxy.launchReview("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs().toString(), logs().contains("PlatformProxy::launchReview - ReviewException, error code: -1"));
    }

    @Test
    public void storePageOpensTheMarketOrTheWebPage() {
        PlatformMainActivity activity = controller.get();
        // A package argument opens the market URI for it. An empty argument reuses the last
        // package given, which the next test shows starts as the app's own package.
        proxy.openAppstoreComment("com.example.game");
        assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(activity).getNextStartedActivity().getData());
        proxy.openAppstoreComment("");
        assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(activity).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.example.game");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checks on, the market URI has no handler while the web URI resolves to the
        // registered browser, so the call falls back to the web page.
        shadowOf(activity.getApplication()).checkActivities(true);
        proxy.openAppstoreComment("");
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void storePageStartsWithTheAppsPackage() {
        proxy.openAppstoreComment("");
        assertEquals(Uri.parse("market://details?id=com.quanovex.plugin"),
                shadowOf(controller.get()).getNextStartedActivity().getData());
    }

    @Test
    public void exitFinishesTheActivity() {
        proxy.exit("");
        // isFinishing shows that exit called finish on the activity.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void loggedOnlyCallsSendNothing() {
        // These calls only log; the first two log the method name followed by their argument.
        proxy.submitRoleInfo("role");
        proxy.openUserCenter("center");
        proxy.switchAccount("");
        proxy.releaseSdkResource("");
        assertTrue(logs().contains("PlatformProxy::submitRoleInfo - role"));
        assertTrue(logs().contains("PlatformProxy::openUserCenter - center"));
        assertTrue(proxy.isUserCenterSupported());
        assertTrue(callbacks.isEmpty());
    }
}
