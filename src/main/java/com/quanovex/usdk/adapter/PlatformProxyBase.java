/*
 * Gives a default IPlatformDelegate on top of UsdkBase. Most callbacks do nothing, exit and
 * OnDestroy call releaseSdkResource, and openAppstoreComment opens a store page through mActivity.
 * The app and channel identifiers are read from the "sdk" section of UsdkConfig into static fields
 * once, when the class is initialized. UsdkConfig must therefore have loaded its asset before this
 * class is first used, or these fields keep their defaults. getChannelInfo writes the channel
 * fields as JSON, and getConfig reads any key from the same section.
 */
package com.quanovex.usdk.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quanovex.usdk.config.UsdkConfig;
import com.quanovex.usdk.sdk.IPlatformDelegate;
import com.quanovex.usdk.sdk.UsdkBase;

import org.json.JSONStringer;

public class PlatformProxyBase extends UsdkBase implements IPlatformDelegate{

    /**
     * Read once at class initialization, so later calls to UsdkConfig.initialize don't change this
     * value.
     */
    private static final String APP_ID = UsdkConfig.getInstance().getString("sdk", "appId", "1000");

    private static final String CHANNEL_NAME = UsdkConfig.getInstance().getString("sdk", "channelName", "dodjoy");

    private static final String CHANNEL_ID = UsdkConfig.getInstance().getString("sdk", "channelId", "1002");

    @Override
    public void login(String loginInfo) {

    }

    @Override
    public void logout(String loginInfo) {

    }

    @Override
    public void pay(String payInfo) {

    }

    @Override
    public void exit(String exitInfo) {
        // Releases SDK resources and then finishes the hosting activity; mActivity must already be
        // set or finish throws NullPointerException.
        releaseSdkResource("");
        mActivity.finish();
    }


    @Override
    public void OnCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void OnDestroy() {
        releaseSdkResource("");
    }

    @Override
    public Boolean isUserCenterSupported() {
        return false;
    }

    @Override
    public void openUserCenter(String openInfo) {

    }

    @Override
    public void switchAccount(String switchInfo) {

    }

    @Override
    public void submitRoleInfo(String roleInfo) {

    }

    @Override
    public void releaseSdkResource(String releaseInfo) {

    }

    @Override
    public void openAppstoreComment(String packageName) {
        // An empty argument keeps the stored packageName. A null argument throws
        // NullPointerException here.
        if(!packageName.isEmpty()) {
            this.packageName = packageName;
        }
        Uri uri = Uri.parse("market://details?id=" + this.packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)));
        }
    }

    public String getAppId() {
        return APP_ID;
    }

    public String getChannelInfo() {
        // Stays "{}" if building the JSON fails. With default config the result holds channelId
        // "1002" and the default channel name.
        String result = "{}";
        try {
            JSONStringer jsonStringer = new JSONStringer();
            jsonStringer.object().key("channelId").value(CHANNEL_ID).key("channelName").value(CHANNEL_NAME).endObject();
            result = jsonStringer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getConfig(String configInfo) {
        // A missing section or key yields an empty string, through the two-argument getString.
        return UsdkConfig.getInstance().getString("sdk", configInfo);
    }
}
