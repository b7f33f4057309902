package com.smarx.notchlib;

import android.app.Activity;
import android.view.DisplayCutout;

/**
 * Replacement for the notch library, which is not served: reads the cutout of the activity's
 * display and calls back with its bounding rects.
 */
public class NotchScreenManager {

    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public void getNotchInfo(Activity activity, INotchScreen.NotchScreenCallback notchScreenCallback) {
        INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
        if (cutout != null) {
            info.notchRects.addAll(cutout.getBoundingRects());
        }
        info.hasNotch = !info.notchRects.isEmpty();
        notchScreenCallback.onResult(info);
    }
}
