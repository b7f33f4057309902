package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.firebase.HWFirebaseManager;
import com.quickgame.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the QuickGame SDK, a sign-in, billing and analytics service that is not served and
 * not rebuilt here. init answers success; login signs in a guest whose uid and token it makes;
 * logout answers onLogout; pay answers unpaid unless a test's own call sets paid;
 * queryGoogleSkuV5 answers the requested ids held in the catalogue, which is empty until a caller
 * adds products; role submissions and AppsFlyer, Facebook and Firebase events are logged and kept.
 */
public class QuickGameManager {

    private static final String TAG = "QuickGameStandIn";

    private static final QuickGameManager INSTANCE = new QuickGameManager();

    private final List<ProductDetails> catalogue = new ArrayList<>();

    private final List<QGRoleInfo> submittedRoles = new ArrayList<>();

    private final List<String> events = new ArrayList<>();

    private final HWFirebaseManager firebaseManager = new HWFirebaseManager(events);

    private final Random random = new Random();

    private SDKCallback sdkCallback;

    private int loginState = 1;

    private boolean paid = false;

    private QGOrderInfo lastOrder;

    private QGRoleInfo lastPayRole;

    public interface SDKCallback {
        void onInitFinished(boolean isSuccess, String msg);

        void onLoginFinished(QGUserData userInfo, QGUserHolder stateInfo);

        void onLogout();

        void onGooglePlaySub(String productId, String purchaseToken, boolean is3UhSubOrder, boolean mayExpiredAfter3U);
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String orderId, String orderNo, String goodsId, String extrasParams);

        void onPayFailed(String orderId, String orderNo, String errorMessage);

        void onPayCancel(String orderId, String orderNo, String errorMessage);
    }

    public static QuickGameManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, SDKCallback callback) {
        Log.i(TAG, "init " + productCode);
        sdkCallback = callback;
        // Init reports success at once, whatever the product code or activity; the SDK's own init
        // can report failure.
        sdkCallback.onInitFinished(true, "init success");
    }

    public void login(Activity activity) {
        if (loginState != 1) {
            Log.i(TAG, "login answers state " + loginState);
            sdkCallback.onLoginFinished(null, new QGUserHolder(loginState, "login state " + loginState));
            return;
        }
        // The uid here is a random number from 100000000 to 999999999 and the token a fresh UUID,
        // not an account issued by the SDK's server, so each login answers a new guest.
        String uid = String.valueOf(100000000L + random.nextInt(900000000));
        QGUserData user = new QGUserData(uid, UUID.randomUUID().toString(), "guest", true);
        Log.i(TAG, "login guest " + uid);
        sdkCallback.onLoginFinished(user, new QGUserHolder(1, "success"));
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        sdkCallback.onLogout();
    }

    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        lastOrder = orderInfo;
        lastPayRole = roleInfo;
        String orderId = UUID.randomUUID().toString();
        Log.i(TAG, "pay goods " + orderInfo.getGoodsId() + " amount " + orderInfo.getAmount() + " paid " + paid);
        // The result is set by setPaid alone, with no payment screen shown; onPaySuccess also
        // receives the order's extrasParams as its orderNo.
        if (paid) {
            callback.onPaySuccess(orderId, orderInfo.getExtrasParams(), orderInfo.getGoodsId(), orderInfo.getExtrasParams());
        } else {
            callback.onPayFailed(orderId, orderInfo.getExtrasParams(), "unpaid");
        }
    }

    public void queryGoogleSkuV5(List<String> productIds, QueryGoogleSkuV5Listener listener) {
        List<ProductDetails> result = new ArrayList<>();
        for (ProductDetails product : catalogue) {
            if (productIds.contains(product.getProductId())) {
                result.add(product);
            }
        }
        Log.i(TAG, "queryGoogleSkuV5 answers " + result.size() + " of " + productIds.size());
        listener.onResult(result);
    }

    public void submitRoleInfo(QGRoleInfo roleInfo) {
        Log.i(TAG, "submitRoleInfo role " + roleInfo.getRoleId() + " level " + roleInfo.getRoleLevel());
        submittedRoles.add(roleInfo);
    }

    public HWFirebaseManager getFirebaseManager(Activity activity) {
        return firebaseManager;
    }

    public void appsFlyerEvent(String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "appsFlyerEvent " + eventName);
        events.add("appsflyer:" + eventName);
    }

    public void logFbPurchase(double amount, String currency, Bundle parameters) {
        Log.i(TAG, "logFbPurchase " + amount + " " + currency);
        events.add("facebook:purchase " + amount + " " + currency);
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    /** Products queryGoogleSkuV5 can answer; callers add to it. */
    public List<ProductDetails> getCatalogue() {
        return catalogue;
    }

    public List<QGRoleInfo> getSubmittedRoles() {
        return submittedRoles;
    }

    /** Kept events, in order: "appsflyer:name", "firebase:name", "facebook:purchase amount currency". */
    public List<String> getEvents() {
        return events;
    }

    /** The state code later logins answer with: 1 signs in a guest, 2 cancels, 3 fails. */
    public void setLoginState(int stateCode) {
        loginState = stateCode;
    }

    /** Only a test's own call sets paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public QGOrderInfo getLastOrder() {
        return lastOrder;
    }

    public QGRoleInfo getLastPayRole() {
        return lastPayRole;
    }
}
