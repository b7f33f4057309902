package com.quickgame.android.sdk.firebase;

import android.os.Bundle;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the QuickGame SDK's Firebase events: logs each event and keeps it in the
 * QuickGameManager stand-in's event list.
 */
public class HWFirebaseManager {

    private final List<String> events;

    public HWFirebaseManager(List<String> events) {
        this.events = events;
    }

    public void logCustomEvent(String eventName, Bundle params) {
        Log.i("QuickGameStandIn", "firebase logCustomEvent " + eventName);
        events.add("firebase:" + eventName);
    }
}
