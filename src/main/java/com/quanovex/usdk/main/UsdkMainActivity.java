/*
 * Passes every lifecycle and result callback of this activity to Usdk, and on creation the
 * activity itself, so each configured module sees it. Each override runs the framework's own step
 * first and then the modules, except onDestroy, which reverses that order.
 */
package com.quanovex.usdk.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanovex.usdk.sdk.Usdk;

/**
 * Hands each lifecycle callback to Usdk, which hands it to every module.
 */
public class UsdkMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Usdk.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Usdk.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Usdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Usdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Usdk.onStop();
    }

    @Override
    protected void onDestroy() {
        // Modules are torn down before super.onDestroy runs the framework's own teardown.
        Usdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Usdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Usdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
