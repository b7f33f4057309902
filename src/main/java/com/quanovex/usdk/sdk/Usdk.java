/*
 * Builds the module list from sdk_config.json, passes each lifecycle call to every module in
 * config order, and keeps the one callback that modules read when they report back.
 * attachBaseContext must run first: until it does, the map is empty and every other forwarding
 * method does nothing. Modules are looked up by their full class name, which is also their key in
 * the map.
 */
package com.quanovex.usdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quanovex.usdk.config.UsdkConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates the modules listed in sdk_config.json ("usdk" section, "modules" key, class names),
 * hands them the Application and Activity callbacks in that order, and holds Unity's callback.
 */
public class Usdk {

    private static final String TAG = "USDK";

    /**
     * Insertion order is config order, and forwarding follows it. A class name listed twice gets a
     * fresh instance but keeps its first position.
     */
    private static final Map<String, UsdkBase> modules = new LinkedHashMap<>();

    private static IUsdkCallBack callBack;

    public static void attachBaseContext(Context base) {
        // Clearing lets a repeated call rebuild the list instead of adding to it.
        modules.clear();
        for (String name : UsdkConfig.getInstance().getStringArray("usdk", "modules")) {
            try {
                // Needs a no-argument constructor that reflection can reach. A missing class, a
                // constructor that throws, or a class that is not a UsdkBase (ClassCastException)
                // is logged and skipped, so startup goes on without that module.
                modules.put(name, (UsdkBase) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                Log.e(TAG, "Usdk cannot create module " + name, e);
            }
        }
        // Every module is built before any is attached, so a module's attachBaseContext can
        // already find the others through getModule.
        for (UsdkBase module : modules.values()) {
            module.attachBaseContext(base);
        }
    }

    public static void applicationOnCreate(Application application) {
        for (UsdkBase module : modules.values()) {
            module.applicationOnCreate(application);
        }
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        for (UsdkBase module : modules.values()) {
            module.onCreate(activity, savedInstanceState);
        }
    }

    public static void onStart() {
        for (UsdkBase module : modules.values()) {
            module.onStart();
        }
    }

    public static void onResume() {
        for (UsdkBase module : modules.values()) {
            module.onResume();
        }
    }

    public static void onPause() {
        for (UsdkBase module : modules.values()) {
            module.onPause();
        }
    }

    public static void onStop() {
        for (UsdkBase module : modules.values()) {
            module.onStop();
        }
    }

    public static void onDestroy() {
        for (UsdkBase module : modules.values()) {
            module.onDestroy();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (UsdkBase module : modules.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (UsdkBase module : modules.values()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Static and unset until the game calls this; while it is null, UsdkBase.sendCallBack2Unity
     * only logs results. A later call replaces the earlier callback.
     */
    public static void setCallBack(IUsdkCallBack unityCallBack) {
        callBack = unityCallBack;
    }

    public static IUsdkCallBack getCallBack() {
        return callBack;
    }

    /**
     * The module created for that class name in sdk_config.json, or null.
     */
    public static UsdkBase getModule(String name) {
        return modules.get(name);
    }
}
