/*
 * Runs the real modules inside Robolectric against the QuickGameManager singleton, which records
 * submitted roles and event names as strings. Each test starts a fresh PlatformMainActivity with a
 * callback that records every result as the code's name, a space and the result text. It then
 * drives AppLogProxy, AppUtils and BuglyAgentEx directly through Usdk.getModule. The
 * QuickGameManager instance outlives each test, so its recorded lists are emptied before the
 * activity starts.
 */
package com.quanovex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;

import com.quanovex.usdk.sdk.IUsdkCallBack.UsdkCallBackErrorCode;
import com.quanovex.usdk.sdk.Usdk;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameModulesTest {

    private final List<String> callbacks = new ArrayList<>();
    private final QuickGameManager quickGame = QuickGameManager.getInstance();
    private ActivityController<PlatformMainActivity> controller;

    @Before
    public void startGame() {
        quickGame.getEvents().clear();
        quickGame.getSubmittedRoles().clear();
        // The callback is set before setup so results sent while the activity starts are caught.
        // The list is then emptied so each test sees only its own calls.
        Usdk.setCallBack((code, result) -> callbacks.add(UsdkCallBackErrorCode.values()[code] + " " + result));
        controller = Robolectric.buildActivity(PlatformMainActivity.class).setup();
        callbacks.clear();
    }

    private AppLogProxy appLog() {
        // Modules are keyed by full class name, exactly as listed in sdk_config.json.
        return (AppLogProxy) Usdk.getModule("com.quanovex.plugin.AppLogProxy");
    }

    private AppUtils appUtils() {
        return (AppUtils) Usdk.getModule("com.quanovex.plugin.AppUtils");
    }

    @Test
    public void gameEventsSubmitTheRoleThenTheirEvents() {
        // A role is submitted from the JSON fields; vipLevel is absent from the input and comes
        // through as an empty string.
        appLog().logCreateRole("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"1\",\"serverId\":\"7\",\"serverName\":\"S7\"}");
        QGRoleInfo role = quickGame.getSubmittedRoles().get(0);
        assertEquals(List.of("r1", "Hero", "1", "7", "S7", ""), List.of(role.getRoleId(), role.getRoleName(),
                role.getRoleLevel(), role.getServerId(), role.getServerName(), role.getVipLevel()));
        appLog().logLogin("{}");
        appLog().logPay("{\"goodsPrice\":\"9.99\"}");
        appLog().logPay("{\"goodsPrice\":\"2\"}");
        appLog().logRoleLevelUp("{\"roleLevel\":\"10\"}");
        appLog().logRoleLevelUp("{\"roleLevel\":\"11\"}");
        // Expected trace: createRole gives firebase:Register and login gives firebase:Login. The
        // 9.99 pay gives Purchase_9_99, with the dot turned into an underscore, while the pay of 2
        // adds no event. Level 10 gives an AppsFlyer Level_Up plus LevelUp_10 and Level_Up on
        // Firebase, and level 11 gives only the two Level_Up events.
        assertEquals(List.of("firebase:Register", "firebase:Login", "firebase:Purchase_9_99",
                "appsflyer:Level_Up", "firebase:LevelUp_10", "firebase:Level_Up",
                "appsflyer:Level_Up", "firebase:Level_Up"), quickGame.getEvents());
        // Each of the six calls submits a role, including the pay that adds no event.
        assertEquals(6, quickGame.getSubmittedRoles().size());
    }

    @Test
    public void badGameEventsSubmitNothingOrNoLevelEvent() {
        // A register call and a login with unparseable JSON both submit no role.
        appLog().logRegister("{\"roleId\":\"r1\"}");
        appLog().logLogin("{not json");
        assertTrue(quickGame.getSubmittedRoles().isEmpty());
        // A level that is not a number still submits the role and sends both Level_Up events, but
        // no numbered LevelUp event.
        appLog().logRoleLevelUp("{\"roleLevel\":\"ten\"}");
        assertEquals(1, quickGame.getSubmittedRoles().size());
        assertEquals(List.of("appsflyer:Level_Up", "firebase:Level_Up"), quickGame.getEvents());
    }

    @Test
    public void deviceDetails() throws Exception {
        // A device hands Settings.System's android_id on to Settings.Secure; Robolectric keeps the two apart.
        Settings.System.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "android-42");
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi active network must be reported as "WIFI".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JSONObject info = new JSONObject(appUtils().getDeviceInfo());
        assertEquals("android-42", info.getString("udid"));
        assertEquals("android", info.getString("os"));
        assertEquals("WIFI", info.getString("network"));
        // Version and model are checked against the module's own getters rather than fixed
        // strings, so the test follows whatever Robolectric reports.
        assertEquals(appUtils().getSystemVersion(), info.getString("phoneVer"));
        assertEquals(appUtils().getPhoneModel(), info.getString("phoneMode"));

        // A mobile network is named by its subtype, LTE here, and no active network at all gives
        // UNKNOWN.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("LTE", appUtils().getNetworkTypeName());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("UNKNOWN", appUtils().getNetworkTypeName());
    }

    @Test
    public void qqGroupNeedsQq() {
        // Without the package com.tencent.mobileqq installed, the call returns false and shows a
        // toast instead of starting anything.
        assertFalse(appUtils().joinQQGroup("key1"));
        assertEquals("QQ is not install", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        // Once that package is known to the package manager, the call starts an activity.
        shadowOf(controller.get().getPackageManager()).installPackage(qq);
        assertTrue(appUtils().joinQQGroup("key1"));
        // The group key ends the started URI in percent-encoded form, so "&k=key1" appears as
        // "%26k%3Dkey1".
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().getDataString().endsWith("%26k%3Dkey1"));
    }

    /**
     * Sets a 1080 by 2340 display with a cutout built from the given edge rectangles, or no cutout
     * when all four are null. It then returns the JSON carried by the first NotchInfoResult
     * callback.
     */
    private JSONObject safeArea(Rect left, Rect top, Rect right, Rect bottom) throws Exception {
        ShadowDisplay display = shadowOf(controller.get().getWindowManager().getDefaultDisplay());
        display.setRealWidth(1080);
        display.setRealHeight(2340);
        display.setDisplayCutout(left == null && top == null && right == null && bottom == null
                ? null : new DisplayCutout(Insets.NONE, left, top, right, bottom));
        callbacks.clear();
        appUtils().getSafeArea();
        // The safe area is reported only once queued main-thread work runs, so the looper is
        // drained before the callbacks are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callbacks.get(0).startsWith("NotchInfoResult "));
        return new JSONObject(callbacks.get(0).substring("NotchInfoResult ".length()));
    }

    private static String area(JSONObject info) throws Exception {
        return info.getBoolean("hasNotch") + " " + info.getInt("x") + " " + info.getInt("y") + " "
                + info.getInt("width") + " " + info.getInt("height");
    }

    @Test
    public void safeAreaLeavesOutTheNotch() throws Exception {
        // A top or bottom cutout reaching 80 px into the screen cuts the height from 2340 to 2260.
        // A left cutout ending at x 90 gives x 90 and width 1080 - 90 = 990, and a right one
        // starting at 1010 leaves width 1010. No cutout gives the full screen with hasNotch false.
        assertEquals("true 0 0 1080 2260", area(safeArea(null, new Rect(400, 0, 680, 80), null, null)));
        assertEquals("true 0 80 1080 2260", area(safeArea(null, null, null, new Rect(400, 2260, 680, 2340))));
        assertEquals("true 90 0 990 2340", area(safeArea(new Rect(0, 1000, 90, 1300), null, null, null)));
        assertEquals("true 0 0 1010 2340", area(safeArea(null, null, new Rect(1010, 1000, 1080, 1300), null)));
        assertEquals("false 0 0 1080 2340", area(safeArea(null, null, null, null)));
    }

    @Test
    public void crashReportingReachesBugly() throws Exception {
        // Points Bugly's uploads at a local address.
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        BuglyAgentEx bugly = (BuglyAgentEx) Usdk.getModule("com.quanovex.plugin.BuglyAgentEx");
        // Unparseable init JSON leaves the reported channel as "unknown".
        bugly.initCrashReport("{not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unknown", CrashReport.getAppChannel());
        // An empty AppVersion makes the app's own versionName the reported version.
        bugly.initCrashReport("{\"DeviceId\":\"device-1\",\"DeviceModel\":\"Model-1\",\"Channel\":\"quickgame\",\"AppVersion\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("quickgame", CrashReport.getAppChannel());
        PackageInfo app = controller.get().getPackageManager().getPackageInfo(controller.get().getPackageName(), 0);
        assertEquals(app.versionName, CrashReport.getAppVer());
        assertEquals("device-1", CrashReport.getDeviceID(controller.get()));

        // The setters' changes are checked only after the main looper runs any work they posted.
        bugly.setAppChannel("web");
        bugly.setAppVersion("2.0");
        bugly.setDeviceId("device-2");
        bugly.setDeviceModel("Model-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("web", CrashReport.getAppChannel());
        assertEquals("2.0", CrashReport.getAppVer());
        assertEquals("device-2", CrashReport.getDeviceID(controller.get()));
    }
}
