/*
 * Android Application subclass that hooks the SDK into process start. attachBaseContext loads
 * UsdkConfig and then passes the context to Usdk; onCreate later forwards the application to Usdk.
 */
package com.quanovex.usdk.main;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.quanovex.usdk.config.UsdkConfig;
import com.quanovex.usdk.sdk.Usdk;

public class UsdkApplication extends Application {

    private static final  String TAG = "USDK";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        Usdk.applicationOnCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i(TAG, "attachBaseContext");
        // Loads the config before Usdk gets the context, so config reads made there see the
        // asset's values. The success flag is ignored.
        UsdkConfig.getInstance().initialize(base);
        Usdk.attachBaseContext(base);

    }
}
