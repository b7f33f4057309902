/*
 * Gives every module default no-op behaviour and its link back to the game. The delegate onCreate
 * records the activity and its package name before calling the hook, so both are set before any
 * later hook runs. Results go back through sendCallBack2Unity, which reads the callback stored in
 * Usdk on every call.
 */
package com.quanovex.usdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Base of every module. Usdk calls the lower-case delegate methods; subclasses override the
 * capitalised hooks.
 */
public class UsdkBase implements IUsdkApplicationDelegate {

    protected static final String TAG = "USDK";

    /**
     * Null until the delegate onCreate runs, so code reached from attachBaseContext or
     * applicationOnCreate has no activity yet.
     */
    protected Activity mActivity;

    protected String packageName;

    protected void OnAttachBaseContext(Context base) {
    }

    protected void OnCreate(Activity activity, Bundle savedInstanceState) {
    }

    protected void OnStart() {
    }

    protected void OnResume() {
    }

    protected void OnPause() {
    }

    protected void OnStop() {
    }

    protected void OnDestroy() {
    }

    protected void OnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Sends an empty string, never null, when there is no result to report.
     */
    public void sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode code) {
        sendCallBack2Unity(code, "");
    }

    public void sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode code, String result) {
        // Read on every send, so a callback set after the module was created is still used.
        IUsdkCallBack callBack = Usdk.getCallBack();
        if (callBack == null) {
            info("sendCallBack2Unity no callback set, code:" + code + " result:" + result);
            return;
        }
        // The game receives only the ordinal; PayFail, for example, arrives as 7.
        callBack.onCallBack(code.ordinal(), result);
    }

    /**
     * No capitalised hook sits behind this method, so a module that needs the Application must
     * override this method itself.
     */
    @Override
    public void applicationOnCreate(Application application) {
    }

    @Override
    public void attachBaseContext(Context base) {
        OnAttachBaseContext(base);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Set before the hook so a subclass's OnCreate can already use mActivity and packageName.
        mActivity = activity;
        packageName = activity.getPackageName();
        OnCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart() {
        OnStart();
    }

    @Override
    public void onResume() {
        OnResume();
    }

    @Override
    public void onPause() {
        OnPause();
    }

    @Override
    public void onStop() {
        OnStop();
    }

    @Override
    public void onDestroy() {
        OnDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Usdk forwards none of the calls from here down, so these bodies run only if something else
     * calls them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
    }

    /**
     * Returning false reports the key event as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRestart() {
    }
}
