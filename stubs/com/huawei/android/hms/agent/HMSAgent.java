// Stand-in for Huawei's HMS agent (sign-in and billing; no registry serves it): every call logs
// one line with its arguments under the tag "HMSAgent" and answers its handler at once, but for
// the certification info, which comes later on the main thread as a server's answer would.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationIntentHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.pay.PayResultInfo;
import java.util.Arrays;

public final class HMSAgent {

    /** Answered for a login with no signed-in account and for an unpaid payment. */
    public static final int FAILED = -1;

    private static void log(String call, Object... args) {
        Log.i("HMSAgent", call + " " + Arrays.toString(args));
    }

    public static void init(Application app) {
        log("init", app);
    }

    /**
     * Reports success (0) at once without reaching HMS Core, unlike the real agent, which connects
     * to the HMS service and answers only when that completes.
     */
    public static void connect(Activity activity, ConnectHandler handler) {
        log("connect", activity);
        handler.onConnect(0);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        log("checkUpdate", activity);
        handler.onResult(0);
    }

    public static final class Game {
        /** The signed-in account; null: nobody is signed in. */
        public static GameUserData signedInAccount;
        /** The player's certification status; 0: certified. */
        public static int certificationStatus = 0;

        public static void hideFloatWindow(Activity activity) {
            log("hideFloatWindow", activity);
        }

        public static void showFloatWindow(Activity activity) {
            log("showFloatWindow", activity);
        }

        public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
            log("savePlayerInfo", info.area, info.rank, info.role);
            handler.onResult(0);
        }

        /**
         * The player comes from signedInAccount, not from a sign-in flow as in the real agent, and
         * forceLogin is only logged.
         */
        public static void login(LoginHandler handler, int forceLogin) {
            log("login", forceLogin);
            if (signedInAccount == null) {
                handler.onResult(FAILED, null);
            } else {
                handler.onResult(0, signedInAccount);
            }
        }

        public static void getCertificationInfo(GetCertificationInfoHandler handler) {
            log("getCertificationInfo", certificationStatus);
            Status status = new Status(certificationStatus);
            new Handler(Looper.getMainLooper()).post(
                    () -> handler.onResult(0, new PlayerCertificationInfo(status)));
        }

        public static void getCertificationIntent(GetCertificationIntentHandler handler) {
            log("getCertificationIntent");
            Intent intent = new Intent("stand-in.CERTIFICATION");
            handler.onResult(0, new CertificateIntentResult(new Status(0), intent));
        }
    }

    public static final class Pay {
        /** The answer to a payment; null: unpaid. Only a test sets a paid answer. */
        public static PayResultInfo paidAnswer;

        /**
         * No payment screen opens, unlike with the real agent; the answer comes from paidAnswer.
         */
        public static void pay(PayReq req, PayHandler handler) {
            log("pay", PaySignUtil.getStringForSign(req));
            if (paidAnswer == null) {
                handler.onResult(FAILED, null);
            } else {
                handler.onResult(0, paidAnswer);
            }
        }
    }
}
