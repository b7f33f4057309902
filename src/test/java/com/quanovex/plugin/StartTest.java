/*
 * Checks startup end to end: Robolectric creates PlatformApplication, which has built the four
 * configured modules before any activity exists. Building PlatformMainActivity must send exactly
 * one InitSuccess. Every lifecycle and result call must then reach QuickGame, which logs each one
 * under the tag QuickGameStandIn with the method name as the first word.
 */
package com.quanovex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanovex.usdk.sdk.IUsdkCallBack.UsdkCallBackErrorCode;
import com.quanovex.usdk.sdk.Usdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void androidStartsTheApplicationModulesAndInit() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PlatformApplication);
        assertTrue(Usdk.getModule("com.quanovex.plugin.PlatformProxy") instanceof PlatformProxy);
        assertTrue(Usdk.getModule("com.quanovex.plugin.AppLogProxy") instanceof AppLogProxy);
        assertTrue(Usdk.getModule("com.quanovex.plugin.AppUtils") instanceof AppUtils);
        assertTrue(Usdk.getModule("com.quanovex.plugin.BuglyAgentEx") instanceof BuglyAgentEx);

        List<String> codes = new ArrayList<>();
        // Set before setup so the InitSuccess sent while the activity starts is recorded.
        Usdk.setCallBack((code, result) -> codes.add(UsdkCallBackErrorCode.values()[code] + " " + result));
        ActivityController<PlatformMainActivity> controller = Robolectric.buildActivity(PlatformMainActivity.class).setup();
        assertEquals(List.of("InitSuccess "), codes);

        Intent request = new Intent("request");
        controller.get().startActivityForResult(request, 5);
        // receiveResult delivers onActivityResult for request code 5, and the permissions result
        // is called directly on the activity.
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        controller.get().onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.pause().stop().destroy();
        List<String> handedOn = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickGameStandIn")) {
            handedOn.add(item.msg.split(" ")[0]);
        }
        // Only the first word of each message is kept, so the list shows the order in which the
        // calls arrived, with init before onCreate.
        assertEquals(List.of("init", "onCreate", "onResume", "onStart", "onResume", "onActivityResult",
                "onRequestPermissionsResult", "onPause", "onStop", "onDestroy"), handedOn);
    }
}
