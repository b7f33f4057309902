/*
 * Declares the callbacks an implementation receives to follow the Application and Activity
 * lifecycle. They cover application creation and context attachment, and activity creation through
 * destruction. They also cover key and back events, activity and permission results, configuration
 * changes and state saving. onKeyDown and onKeyUp return a boolean, matching the Activity methods
 * of the same names.
 */
package com.quanovex.usdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IUsdkApplicationDelegate {

    void applicationOnCreate(Application application);

    void attachBaseContext(Context base);

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    void finish();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onResume();

    void onRestart();

    void onStart();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
