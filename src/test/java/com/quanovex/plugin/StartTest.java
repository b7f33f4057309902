package com.quanovex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanovex.usdk.sdk.IUsdkCallBack.UsdkCallBackErrorCode;
import com.quanovex.usdk.sdk.Usdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Usdk.setCallBack((code, result) -> codes.add(UsdkCallBackErrorCode.values()[code] + " " + result));
        Robolectric.buildActivity(PlatformMainActivity.class).setup();
        assertEquals(List.of("InitSuccess "), codes);
    }
}
