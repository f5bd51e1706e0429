/*
 * Runs the app as a game would. It sets up logging and a printing listener and launches
 * AppActivity. It then inits the three channels with one shared config, logs in, pays, asks for
 * the sign string and uploads two events, and finally pauses, resumes and stops the activity. The
 * launch must come first, because XAMain.onCreate is what registers the managers that the later
 * calls look up.
 */
package com.melnoto;

import com.prireza.main.XAMain;
import com.prireza.util.XAConstants;
import com.prireza.util.XALog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The game script's part, run by the README's start command (not by the ordinary test run): it
 * launches the app and calls XAMain as the game's scripts do, printing each callback, each
 * returned string and the stand-ins' log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        // Log lines go to standard output, and XALog writes them only while debugMode is 1.
        ShadowLog.stream = System.out;
        XALog.debugMode = 1;
        XAMain.listener = json -> System.out.println("callback: " + json);
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();

        String config = "{HWeiAppID: '10086001', HWeiCpID: '20086001', HWeiMerchantID: '30086001',"
                + " HWeiMerchantName: 'Sample Studio', TapDBAppId: 'sample-tapdb-app', TapDBUWD: 1}";
        XAMain.init(XAConstants.CHANNEL_NONE, config);
        XAMain.init(XAConstants.CHANNEL_HUAWEI, config);
        XAMain.init(XAConstants.CHANNEL_TAPDB, config);
        XAMain.login(XAConstants.CHANNEL_HUAWEI, "{}");

        // The order is left without its closing brace, so it can be closed plainly for work or
        // extended with funcName for callFunc.
        String order = "{goodsName: '60 gems', goodsDesc: 'A pouch of gems', amount: '6',"
                + " orderId: 'order-0001', cbUrl: 'http://localhost/pay/notify'";
        System.out.println("work sent: " + XAMain.work(XAConstants.CHANNEL_HUAWEI, order + "}"));
        System.out.println("sign string: " + XAMain.callFunc(XAConstants.CHANNEL_HUAWEI,
                order + ", funcName: 'getStringForSign'}"));

        XAMain.upload("{eventType: 'setLevel', level: 12, serverId: 's1', roleLevel: '12', roleName: 'Liu Bei'}");
        XAMain.upload("{eventType: 'onChargeRequest', orderId: 'order-0001', product: '60 gems',"
                + " amount: 600, currencyType: 'CNY', virtualCurrencyAmount: 60, payment: 'huawei'}");
        app.pause().resume().stop();
    }
}
