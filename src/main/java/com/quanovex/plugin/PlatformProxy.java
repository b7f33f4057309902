/*
 * Connects a Unity host activity to the QuickGame SDK. Each activity lifecycle event is forwarded
 * to the SDK singleton after the base class has handled it. SDK results for init, login, logout
 * and payment are turned into callback codes sent to Unity through sendCallBack2Unity. OnCreate
 * must run first because it assigns sdkInstance, which every other SDK-calling method
 * dereferences. Login, logout, pay, review and user-center requests are posted to the UI thread,
 * and their outcomes arrive later through listeners rather than return values.
 */
package com.quanovex.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.quanovex.usdk.adapter.PlatformProxyBase;
import com.quanovex.usdk.main.UsdkMainActivity;
import com.quanovex.usdk.sdk.IUsdkCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class PlatformProxy extends PlatformProxyBase {
    /**
     * Null until OnCreate assigns it; every lifecycle forwarder, login, logout, pay and
     * GetAllGoodsInfo call through it without a null check, so any of them running before OnCreate
     * throws a NullPointerException.
     */
    QuickGameManager sdkInstance;
    /**
     * Written only by the success path of onInitFinished; a failed init leaves it false.
     */
    private boolean sdkHasInit = false;

    // in each platform, override the function with the platform specific actions.
    @Override
    public void OnCreate(Activity activity, Bundle savedInstanceState) {
        // The base call comes first; this class never assigns mActivity itself, and every later
        // method relies on it.
        super.OnCreate(activity, savedInstanceState);
        QuickGameManager.SDKCallback sdkCallback = new PlatformProxy.SDKCallback();
        sdkInstance = QuickGameManager.getInstance();
        // Init does not report its result by return value; the outcome comes back later through
        // sdkCallback.onInitFinished, which decides between InitSuccess and InitFail.
        sdkInstance.init(activity, "YOUR_QUICKGAME_PRODUCT_CODE", sdkCallback);
        // The SDK's own onCreate hook is forwarded only after init has been started with the same
        // activity.
        sdkInstance.onCreate(activity);
    }

    @Override
    protected void OnStart() {
        super.OnStart();
        // Before forwarding onStart, the activity is told it has focus and its onResume is called
        // directly; the cast throws ClassCastException if mActivity is not a UsdkMainActivity.
        mActivity.onWindowFocusChanged(true);
        ((UsdkMainActivity)mActivity).onResume();
        sdkInstance.onStart(mActivity);
    }

    @Override
    public void OnDestroy() {
        Log.i(TAG, "PlatformProxy::OnDestroy");

        // As in the other lifecycle forwarders, the base class handles the event before the SDK
        // sees it.
        super.OnDestroy();
        sdkInstance.onDestroy(mActivity);
    }

    @Override
    public void OnResume() {
        Log.i(TAG, "PlatformProxy::onResume");
        super.OnResume();
        sdkInstance.onResume(mActivity);
    }

    @Override
    public void OnPause() {
        super.OnPause();
        sdkInstance.onPause(mActivity);
    }

    @Override
    public void OnStop() {
        super.OnStop();
        sdkInstance.onStop(mActivity);
    }

    @Override
    protected void OnActivityResult(int requestCode, int resultCode, Intent data) {
        super.OnActivityResult(requestCode, resultCode, data);
        // Activity results are passed to the SDK unchanged, with the same request and result codes
        // the activity received.
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.OnRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are handed to the SDK exactly as received, after the base class has
        // seen them.
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A non-static inner class, so its callbacks can set the outer sdkHasInit flag and call the
     * outer sendCallBack2Unity.
     */
    private class SDKCallback implements QuickGameManager.SDKCallback {

        @Override
        public void onInitFinished(boolean isSuccess, String msg) {
            // Each init outcome maps to exactly one Unity code; the failure message is only logged
            // and is not passed on to Unity.
            if (isSuccess) {
                Log.i(TAG, "PlatformProxy Init QuickSDK success");
                sdkHasInit = true;
                sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode.InitSuccess);

            } else {
                Log.i(TAG, "PlatformProxy Init QuickSDK error. msg:" + msg);
                sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode.InitFail);
            }
        }

        @Override
        public void onLoginFinished(QGUserData userInfo, QGUserHolder stateInfo) {
            // The state code selects the branch: 1 is success, 2 cancel and 3 failure. Any other
            // code matches no branch, so Unity receives no login callback at all.
            int code = stateInfo.getStateCode();
            if (code == 1) {
                // 登录成功
                String uid = userInfo.getUid();
                String token = userInfo.getToken();
                String loginType = userInfo.getOpenType();
                boolean isGuest = userInfo.isGuest();
                Log.i(TAG, "PlatformProxy Login Success uid:" + uid + " loginType:" + loginType + " isGuest:" + isGuest);
                JSONStringer jsonStringer = new JSONStringer();
                try {
                    // Produces a payload such as {"userId":"123","userName":"","token":"abc"};
                    // userName is always an empty string, and the login type and guest flag appear
                    // only in the log.
                    jsonStringer.object().key("userId").value(uid).key("userName").value("").key("token").value(token).endObject();
                    sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode.LoginSuccess, jsonStringer.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If building the JSON fails, Unity is told LoginFail even though the SDK
                    // reported a successful login.
                    sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode.LoginFail);
                }
            } else if (code == 2) {
                // 登录取消
                Log.i(TAG, "PlatformProxy Login Cancel");
                sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode.LoginCancel);
            } else if (code == 3) {
                // 登录失败
                Log.i(TAG, "PlatformProxy Login Failed: " + stateInfo.getMsg());
                sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode.LoginFail);
            }
        }

        @Override
        public void onLogout() {
            // 注销成功时的回调
            Log.i(TAG, "PlatformProxy Logout Success");
            // Sent for every logout callback, with no payload.
            sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode.LogoutFinish);
        }

        @Override
        public void onGooglePlaySub(String productId, String purchaseToken, boolean is3UhSubOrder, boolean mayExpiredAfter3U) {
        }
    }

    @Override
    public void login(final String custom_params_) {
        // The SDK login UI is started on the UI thread. custom_params_ is only logged, and the
        // result reaches Unity through onLoginFinished. Exceptions are printed and swallowed, so
        // the caller gets no error signal.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "PlatformProxy::login - " + custom_params_);

                    sdkInstance.login(mActivity);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void logout(final String custom_params_) {
        // The result reaches Unity later through onLogout; an exception thrown here is only
        // printed.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "PlatformProxy::logout - " + custom_params_);

                    sdkInstance.logout(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    @Override
    public void submitRoleInfo(String custom_params_) {
        Log.i(TAG, "PlatformProxy::submitRoleInfo - " + custom_params_);
    }

    @Override
    public void openUserCenter(final String custom_params_) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "PlatformProxy::openUserCenter - " + custom_params_);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Runs the Play in-app review in two stages: requestReviewFlow, then, if that succeeds,
     * launchReviewFlow with the returned ReviewInfo. Neither stage sends anything to Unity;
     * outcomes are only logged.
     */
    public void launchReview(final String custom_params_) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    Log.i(TAG, "PlatformProxy:launchReview  - " + custom_params_);

                    // A new ReviewManager is created on each call. It is captured by the nested
                    // listeners, which is allowed because it is effectively final.
                    ReviewManager manager = ReviewManagerFactory.create(mActivity);
                    Task<ReviewInfo> request = manager.requestReviewFlow();
                    request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                        @Override
                        public void onComplete(Task<ReviewInfo> task) {
                            if(task.isSuccessful()) {

                                info("PlatformProxy::requestReviewFlow - complete successful.");
                                // We can get the ReviewInfo object
                                ReviewInfo reviewInfo = task.getResult();
                                Task<Void> flow = manager.launchReviewFlow(mActivity, reviewInfo);
                                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {

                                        // This listener logs completion without checking
                                        // task.isSuccessful(), so the same message appears
                                        // whatever the flow's result.
                                        info("PlatformProxy::launchReviewFlow - complete successful.");

                                        // The flow has finished; no matter the result, we continue our app flow.
                                    }
                                });
                            } else {
                                // The failure path logs the Play error code for a ReviewException,
                                // prints the stack trace for any other exception type, and logs a
                                // generic message when no exception is attached.
                                Exception exception = task.getException();
                                if (exception != null) {
                                    if (exception instanceof ReviewException) {
                                        int reviewErrorCode = ((ReviewException) exception).getErrorCode();

                                        info("PlatformProxy::launchReview - ReviewException, error code: " + reviewErrorCode);
                                    } else {
                                        info("PlatformProxy::launchReview - Unexpected exception type: " + exception.getClass().getName());
                                        exception.printStackTrace();
                                    }
                                } else {
                                    info("PlatformProxy::launchReview - complete with unknown exception.");
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Result: JSON object keyed by skuId, each entry holding Price, Currency and skuId

    public void GetAllGoodsInfo(String custom_params_) {
        // The store query uses the fixed ID list below, not custom_params_, which is only logged.
        // Results reach Unity as one AllGoods callback carrying JSON keyed by product ID.
        Log.i(TAG, "PlatformProxy::GetAllGoodsInfoV1 - " + custom_params_);

        // Only these product IDs are queried; an item missing from this list will never appear in
        // the goods JSON.
        List<String> productIds = new ArrayList<>();
        productIds.add("501");
        productIds.add("502");
        productIds.add("503");
        productIds.add("200001");
        productIds.add("200004");
        productIds.add("200005");
        productIds.add("200006");
        productIds.add("200008");
        productIds.add("200009");
        productIds.add("200010");
        productIds.add("200011");
        productIds.add("200012");
        productIds.add("200013");
        productIds.add("200014");
        productIds.add("200017");

        // The query is asynchronous, and onResult receives the ProductDetails the store returned
        // for the requested IDs.
        sdkInstance.queryGoogleSkuV5(productIds, new QueryGoogleSkuV5Listener() {

            @Override
            public void onResult(List<ProductDetails> skuDetailsList) {
                Log.i(TAG, "PlatformProxy::GetAllGoodsInfo onResultA - ");

                // For a null or empty result the method only logs, and no AllGoods callback is
                // sent, so Unity receives no event.
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        Log.i(TAG, "PlatformProxy::GetAllGoodsInfo onResultB - ");

                        JSONObject allGoodsInfo = new JSONObject(); // 存储所有商品信息的 JSONObject
                        Log.i(TAG, "PlatformProxy::GetAllGoodsInfo onResultC - ");

                        for (ProductDetails skuDetail : skuDetailsList) {
                            Log.i(TAG, "PlatformProxy::GetAllGoodsInfo onResultD - ");

                            try {

                                // Products without one-time purchase offer details are logged and
                                // left out of the JSON.
                                ProductDetails.OneTimePurchaseOfferDetails offerDetails = skuDetail.getOneTimePurchaseOfferDetails();
                                if (offerDetails != null) {
                                    Log.i(TAG, "PlatformProxy::GetAllGoodsInfo onResultE - ");

                                    String formattedPrice = offerDetails.getFormattedPrice();
                                    String price = "";
                                    if (formattedPrice != null) {
                                        // Every character other than digits and dots is removed,
                                        // for example "$1,234.99" becomes "1234.99". A null
                                        // formatted price leaves the empty string set above.
                                        price = formattedPrice.replaceAll("[^\\d.]", "");
                                    }
                                    String skuId = skuDetail.getProductId();
                                    String currency = offerDetails.getPriceCurrencyCode();

                                    Log.i(TAG, "PlatformProxy::GetAllGoodsInfo onResultF - ");

                                    // 创建单个商品的信息 JSONObject
                                    JSONObject singleGoodInfo = new JSONObject();
                                    // Price is stored as a string, not a number. Entries are keyed
                                    // by skuId, so a repeated product ID replaces the earlier
                                    // entry.
                                    singleGoodInfo.put("Price", price);
                                    singleGoodInfo.put("Currency", currency);
                                    singleGoodInfo.put("skuId", skuId);

                                    // 将单个商品信息添加到 allGoodsInfo JSONObject 中
                                    allGoodsInfo.put(skuId, singleGoodInfo);
                                    Log.i(TAG, "PlatformProxy::GetAllGoodsInfo onResultG - ");

                                } else {
                                    Log.i(TAG, "PlatformProxy::GetAllGoodsInfo - OneTimePurchaseOfferDetails is null for sku: " + skuDetail.getProductId());
                                }
                            } catch (JSONException e1) {
                                 // Exceptions are caught per product, so one bad entry is logged
                                 // and skipped while the loop continues with the rest.
                                 Log.e(TAG, "PlatformProxy::GetAllGoodsInfo JSONException - " + e1.getMessage());
                            } catch (Exception e2) {
                                 Log.e(TAG, "PlatformProxy::GetAllGoodsInfo Exception - " + e2.getMessage());
                            }
                        }

                        Log.i(TAG, "PlatformProxy::GetAllGoodsInfo onResultH - ");
                        // The result looks like
                        // {"501":{"Price":"0.99","Currency":"USD","skuId":"501"}}. If every
                        // product was skipped, "{}" is still sent with the AllGoods code.
                        String goods = allGoodsInfo.toString();
                        Log.i(TAG, "PlatformProxy::GetAllGoodsInfo onResultI - ");
                        sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode.AllGoods, goods);

                        Log.i(TAG, "PlatformProxy::GetAllGoodsInfo onResult - Successfully processed SKU details");

                } else {
                    Log.i(TAG, "PlatformProxy::GetAllGoodsInfo - skuDetailsList is null or empty");
                }
            }

        });
    }

    @Override
    public Boolean isUserCenterSupported() {
        // A constant true; it does not depend on SDK state.
        return true;
    }

    @Override
    public void pay(final String pay_info_) {

        // The body runs on the UI thread. Malformed pay_info_ throws a JSONException that the
        // outer catch only prints, so Unity receives no pay callback in that case.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "PlatformProxy::pay - " + pay_info_);
                    // Missing keys fall back to defaults: an empty string for text fields and 0
                    // for payAmount.
                    JSONObject payInfo = new JSONObject(pay_info_);
                    String serverId = payInfo.optString("serverId", "");
                    String serverName = payInfo.optString("serverName", "");
                    String roleId = payInfo.optString("roleId", "");
                    String roleName = payInfo.optString("roleName", "");
                    String roleLevel = payInfo.optString("roleLevel", "");
                    String roleVipLevel = payInfo.optString("roleVipLevel", "");
                    String partyName = payInfo.optString("partyName", "");//游戏内部渠道，没有可不传
                    String virtualCurrencyBalance = payInfo.optString("virtualCurrencyBalance", "");//玩家剩余钻石
                    String orderId = payInfo.optString("orderId", "");
                    // Read as a double in US dollars, and later reused both as the order amount
                    // and for the purchase log.
                    double payAmount = payInfo.optDouble("payAmount", 0);// 单位：美元，即USD
                    String productId = payInfo.optString("productId", "");
                    String productDesc = payInfo.optString("productDesc", "");
                    String customInfo = payInfo.optString("customInfo", "");
                    String additionalParams = payInfo.optString("additionalParams", "");// 订阅项目时内容

                    // 设置商品信息
                    final QGOrderInfo qgOrderInfo = new QGOrderInfo();
                    qgOrderInfo.setOrderSubject(productDesc); // 商品描述
                    // The caller's orderId is passed as the extras parameter rather than as a
                    // separate order field.
                    qgOrderInfo.setExtrasParams(orderId); // 商户订单号，用于查账
                    qgOrderInfo.setGoodsId(productId); // 商品ID
                    qgOrderInfo.setAmount(payAmount); // 金额，单位为美元
                    // The currency is fixed to USD and the SKU type to "inapp", whatever the
                    // payload contains.
                    qgOrderInfo.setSuggestCurrency("USD"); // 美元标准代码
                    qgOrderInfo.setSkuType("inapp"); // 商品类型，非订阅商品：inapp，订阅商品：subs


                    // 设置角色信息
                    final QGRoleInfo qgRoleInfo = new QGRoleInfo();
                    // Role data for the order comes from the same payload; serverId is not set on
                    // the role object.
                    qgRoleInfo.setRoleId(roleId);
                    qgRoleInfo.setRoleName(roleName);
                    qgRoleInfo.setRoleLevel(roleLevel);
                    qgRoleInfo.setServerName(serverName);
                    qgRoleInfo.setVipLevel(roleVipLevel);

                    // Each payment outcome maps to exactly one Unity code with no payload; the
                    // SDK's order numbers and error messages are only available inside these
                    // callbacks.
                    sdkInstance.pay(mActivity, qgOrderInfo, qgRoleInfo, new QuickGameManager.QGPaymentCallback() {
                        @Override
                        public void onPaySuccess(String orderId, String orderNo, String goodsId, String extrasParams) {
                            Log.i(TAG, "PlatformProxy::pay success ");
                            // On success, the purchase is logged with the dollar amount from the
                            // request before Unity is notified; this works because payAmount is
                            // effectively final.
                            sdkInstance.logFbPurchase(payAmount, "USD", null);
                            sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode.PaySuccess);
                        }

                        @Override
                        public void onPayFailed(String orderId, String orderNo, String errorMessage) {
                            Log.i(TAG, "PlatformProxy::pay failed ");
                            // Failure and cancel are reported separately, and each error message
                            // is dropped rather than forwarded to Unity.
                            sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode.PayFail);
                        }

                        @Override
                        public void onPayCancel(String orderId, String orderNo, String errorMessage) {
                            Log.i(TAG, "PlatformProxy::pay cancel ");
                            sendCallBack2Unity(IUsdkCallBack.UsdkCallBackErrorCode.PayCancel);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
