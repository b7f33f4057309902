/*
 * Declares the single callback that carries results from the modules back to the game, and the
 * fixed set of result codes it sends.
 */
package com.quanovex.usdk.sdk;

/**
 * Implemented by Unity (AndroidJavaProxy): receives each result as the code's ordinal and an
 * optional JSON string ("" when there is none).
 */
public interface IUsdkCallBack {

    /**
     * Only the ordinal reaches onCallBack, so inserting or reordering constants changes the number
     * each code is sent as; NotchInfoResult, for example, is sent as 10.
     */
    enum UsdkCallBackErrorCode {
        InitSuccess,
        InitFail,
        LoginSuccess,
        LoginFail,
        LoginCancel,
        LogoutFinish,
        PaySuccess,
        PayFail,
        PayCancel,
        AllGoods,
        NotchInfoResult
    }

    void onCallBack(int code, String result);
}
