/*
 * Provides empty implementations of every IAppLogDelegate logging callback on top of UsdkBase, so
 * a subclass overrides only the events it reports; each method ignores its string argument.
 */
package com.quanovex.usdk.adapter;

import com.quanovex.usdk.sdk.IAppLogDelegate;
import com.quanovex.usdk.sdk.UsdkBase;

public class AppLogProxyBase extends UsdkBase implements IAppLogDelegate {


    @Override
    public void logLogin(String loginInfo) {

    }

    @Override
    public void logRegister(String registerInfo) {

    }

    @Override
    public void logCreateRole(String createRoleInfo) {

    }

    @Override
    public void logRoleLevelUp(String levelUpInfo) {

    }

    @Override
    public void logPay(String payInfo) {

    }
}
