// Stand-in for the TapDB tracker (an analytics service no registry serves): every call logs one
// line with its arguments under the tag "TapDB"; nothing is sent.
package com.xindong.tyrantdb;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * Calls keep no state and need no order, so init need not come first; each call only logs its name
 * and Arrays.toString of the boxed arguments, so an Activity prints as its toString.
 */
public final class TyrantdbGameTracker {

    public enum TGTUserType { ANONYMOUS, REGISTERED }

    public enum TGTUserSex { MALE, FEMALE, UNKNOWN }

    private static void log(String call, Object... args) {
        Log.i("TapDB", call + " " + Arrays.toString(args));
    }

    public static void init(Activity activity, String appId, String channel, String version,
            boolean requestPermission) {
        log("init", activity, appId, channel, version, requestPermission);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity);
    }

    public static void onStop(Activity activity) {
        log("onStop", activity);
    }

    public static void setUser(String userId, TGTUserType type, TGTUserSex sex, int age, String name) {
        log("setUser", userId, type, sex, age, name);
    }

    public static void setLevel(int level) {
        log("setLevel", level);
    }

    public static void setServer(String server) {
        log("setServer", server);
    }

    public static void onChargeRequest(String orderId, String product, long amount,
            String currencyType, long virtualCurrencyAmount, String payment) {
        log("onChargeRequest", orderId, product, amount, currencyType, virtualCurrencyAmount, payment);
    }

    public static void onChargeSuccess(String orderId) {
        log("onChargeSuccess", orderId);
    }

    public static void onChargeFail(String orderId, String reason) {
        log("onChargeFail", orderId, reason);
    }

    public static void onChargeOnlySuccess(String orderId, String product, long amount,
            String currencyType, long virtualCurrencyAmount, String payment) {
        log("onChargeOnlySuccess", orderId, product, amount, currencyType, virtualCurrencyAmount,
                payment);
    }
}
