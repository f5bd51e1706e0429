/*
 * Drives the manager layer through a Robolectric-launched AppActivity and checks what reaches the
 * game and the HMSAgent and TapDB logs. launch() runs before each test. It clears the managers'
 * singleton fields and the HMSAgent answer fields, turns on XALog and collects every callback
 * string, then builds the activity so that onCreate registers fresh managers. Assertions read
 * either the newest callback, parsed by last(), or log lines matched by tag and substring through
 * logged(). Because callbacks holds results in arrival order, its size shows whether a call
 * produced a result at all.
 */
package com.prireza.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.melnoto.AppActivity;
import com.prireza.sdks.huawei.HuaWeiManager;
import com.prireza.sdks.none.NoneManager;
import com.prireza.sdks.tapdb.TapDBManager;
import com.prireza.util.XAConstants;
import com.prireza.util.XALog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Launches the app and calls XAMain as the game's scripts do. */
@RunWith(RobolectricTestRunner.class)
public class XAMainTest {

    private static final int NONE = XAConstants.CHANNEL_NONE;
    private static final int HUAWEI = XAConstants.CHANNEL_HUAWEI;
    private static final int TAPDB = XAConstants.CHANNEL_TAPDB;
    /**
     * CONFIG and ORDER leave off the closing brace, so a test can close them with "}" or append
     * more keys first.
     */
    private static final String CONFIG = "{HWeiAppID: '101', HWeiCpID: '202', HWeiMerchantID: '303',"
            + " HWeiMerchantName: 'Studio', TapDBAppId: 'tap'";
    private static final String ORDER = "{goodsName: 'gems', goodsDesc: 'bag', amount: '6', orderId: 'o1',"
            + " cbUrl: 'http://localhost/cb'";

    private final List<String> callbacks = new ArrayList<String>();
    private ActivityController<AppActivity> app;

    @Before
    public void launch() throws Exception {
        // The managers are singletons that would outlive a test in Robolectric's sandbox.
        for (Class<?> manger : new Class<?>[] {NoneManager.class, HuaWeiManager.class, TapDBManager.class}) {
            for (Field field : manger.getDeclaredFields()) {
                // Only fields typed as the manager class itself are cleared, which makes
                // sharedManager build a new instance. field.set with a null target works on static
                // fields only.
                if (field.getType() == manger) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // These static answers go back to their defaults: nobody signed in, certification status
        // 0, and payments unpaid.
        HMSAgent.Game.signedInAccount = null;
        HMSAgent.Game.certificationStatus = 0;
        HMSAgent.Pay.paidAnswer = null;
        XALog.debugMode = 1;
        // The listener is set before the activity is built, so results produced during launch are
        // kept too.
        XAMain.listener = callbacks::add;
        // setup() runs create, start and resume, so the managers are registered before any test
        // body calls XAMain. XAMain.mangers is never cleared, but registering the same id replaces
        // the previous launch's manager.
        app = Robolectric.buildActivity(AppActivity.class).setup();
    }

    private JSONObject last() throws Exception {
        // Throws IndexOutOfBoundsException when no callback has arrived, so a test that expects
        // none checks callbacks.isEmpty() instead.
        return new JSONObject(callbacks.get(callbacks.size() - 1));
    }

    private static boolean logged(String tag, String text) {
        // Matches by substring, so an assertion can give just the start of a message, such as an
        // object's toString prefix.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launchStartsTheAppAndRegistersTheManagers() {
        // HMSAgent.init logs the Application object, whose toString begins with its class name, so
        // this shows that the app's Application ran at launch.
        assertTrue(logged("HMSAgent", "init [com.melnoto.MyApplication"));
        // XAMain.mangers keeps registration order; copying it into a TreeMap sorts the ids, so the
        // assertion does not depend on that order.
        assertEquals("[0, 9, 201]", new TreeMap<Integer, Object>(XAMain.mangers).keySet().toString());
        assertSame(NoneManager.sharedManager(), XAMain.mangers.get(NONE));
        assertSame(HuaWeiManager.sharedManager(), XAMain.mangers.get(HUAWEI));
        assertSame(TapDBManager.sharedManager(), XAMain.mangers.get(TAPDB));
        // TapDB is started during launch, before any XAMain.init call, with the activity and the
        // values shown.
        assertTrue(logged("TapDB", "init [" + app.get() + ", sample-tapdb-app, android, 1.0, false]"));
    }

    @Test
    public void initReportsEachChannel() throws Exception {
        XAMain.init(NONE, "{}");
        assertEquals("init", last().get("callbackType"));
        // The None channel reports code as the number 1, while Huawei below reports the text "0".
        // JSONObject.get keeps the type, so either assertion fails if a channel changes it.
        assertEquals(1, last().get("code"));
        assertTrue(NoneManager.sharedManager().inited());
        XAMain.init(HUAWEI, CONFIG + "}");
        // Huawei's init connects and checks for updates before reporting. HMSAgent answers both
        // handlers at once, so the callback is already in the list when init returns.
        assertTrue(logged("HMSAgent", "connect") && logged("HMSAgent", "checkUpdate"));
        assertEquals("init", last().get("callbackType"));
        assertEquals("0", last().get("code"));
        XAMain.init(TAPDB, CONFIG + "}");
        assertTrue(TapDBManager.sharedManager().inited());
    }

    @Test
    public void huaweiReadsTheManifestWithoutConfigAndRetriesAfterAFailure() throws Exception {
        // The metadata Bundle is edited in place in Robolectric's package info, so later reads of
        // the app's metadata see each new value.
        Bundle metaData = shadowOf(app.get().getPackageManager())
                .getInternalMutablePackageInfo(app.get().getPackageName()).applicationInfo.metaData;
        metaData.putString("com.huawei.hms.client.appid", "10086001");
        XAMain.init(HUAWEI, "{}");
        // A value without the "appid=" prefix gives no callback at all. The second attempt, with
        // the prefix, still succeeds, so the failed first init does not block the channel.
        assertTrue(callbacks.isEmpty());
        metaData.putString("com.huawei.hms.client.appid", "appid=10086001");
        XAMain.init(HUAWEI, "{}");
        // Only the digits after "appid=" are logged as the app id.
        assertTrue(logged("prireza", "HuaWeiManager HWAppID: 10086001"));
        assertTrue(logged("prireza", "HuaWeiManager HWCpID: 20086001"));
        assertEquals("0", last().get("code"));
    }

    @Test
    public void huaweiLoginReportsOnlyAnAuthenticatedAccountOnceEnabled() throws Exception {
        HMSAgent.Game.signedInAccount = new GameUserData("Liu", "p1", 1, 12, "1700000000", "sig");
        XAMain.login(HUAWEI, "{}");
        // Login before init gives no callback, even though an account is signed in.
        assertTrue(callbacks.isEmpty());
        XAMain.init(HUAWEI, CONFIG + "}");
        HMSAgent.Game.signedInAccount = new GameUserData("Liu", "p1", 0, 12, "1700000000", "sig");
        XAMain.login(HUAWEI, "{}");
        // An account whose third constructor argument is 0 gives no login callback, so the count
        // stays at 1, the init result alone.
        assertEquals(1, callbacks.size());
        HMSAgent.Game.signedInAccount = new GameUserData("Liu", "p1", 1, 12, "1700000000", "sig");
        XAMain.login(HUAWEI, "{}");
        JSONObject login = last();
        // The fields are joined so that one assertion shows the whole result. appId 101 and cpId
        // 202 come from CONFIG's HWeiAppID and HWeiCpID, ts, playerId, playerLevel and playerSSign
        // come from the GameUserData, and code is the text "0".
        assertEquals("login 0 101 202 1700000000 p1 12 sig", login.get("callbackType") + " " + login.get("code")
                + " " + login.get("appId") + " " + login.get("cpId") + " " + login.get("ts") + " "
                + login.get("playerId") + " " + login.get("playerLevel") + " " + login.get("playerSSign"));
    }

    @Test
    @Config(qualifiers = "de-rDE") // a device whose decimal separator is a comma
    public void workSendsTheOrderAndReportsThePayment() throws Exception {
        XAMain.init(HUAWEI, CONFIG + "}");
        assertTrue(XAMain.work(HUAWEI, ORDER + "}"));
        // The pay string is the order's keys, sorted and joined by &. Amount '6' is written as
        // 6.00 even under this locale, and sdkChannel 3, serviceCatalog X6 and urlVer 2 are filled
        // in because the order gives none of them.
        assertTrue(logged("HMSAgent", "pay [amount=6.00&applicationID=101&merchantId=303&merchantName=Studio"
                + "&productDesc=bag&productName=gems&requestId=o1&sdkChannel=3&serviceCatalog=X6"
                + "&url=http://localhost/cb&urlVer=2]"));
        assertEquals("work", last().get("callbackType"));
        // paidAnswer is null, so HMSAgent.Pay answers FAILED and the game receives code "1". Once
        // a PayResultInfo is set, the game receives "0".
        assertEquals("1", last().get("code"));
        HMSAgent.Pay.paidAnswer = new PayResultInfo();
        assertTrue(XAMain.work(HUAWEI, ORDER + "}"));
        assertEquals("0", last().get("code"));
        // An order without goodsDesc, orderId and cbUrl is refused: work returns false and sends
        // no callback, so the count stays at 3.
        assertFalse(XAMain.work(HUAWEI, "{goodsName: 'gems', amount: '6'}"));
        assertEquals(3, callbacks.size()); // init and the two payments
    }

    @Test
    public void callFuncSignsTheOrderJustFilled() {
        XAMain.init(HUAWEI, CONFIG + "}");
        // Keys given in the call override the defaults and CONFIG (merchantName Other over Studio,
        // sdkChannel 4, serviceCatalog X5). Extra keys such as country and sign join the sorted
        // string, and amount 9.999 is rounded to 10.00.
        assertEquals("amount=10.00&applicationID=101&country=CN&currency=CNY&extReserved=x&merchantId=303"
                + "&merchantName=Other&productDesc=bag&productName=gems&requestId=o1&sdkChannel=4"
                + "&serviceCatalog=X5&sign=s&url=http://localhost/cb&urlVer=2",
                XAMain.callFunc(HUAWEI, ORDER.replace("'6'", "'9.999'") + ", funcName: 'getStringForSign',"
                        + " country: 'CN', currency: 'CNY', sdkChannel: 4, merchantName: 'Other',"
                        + " serviceCatalog: 'X5', extReserved: 'x', sign: 's'}"));
        // Without funcName, or with a name the manager does not know, callFunc returns the empty
        // string.
        assertEquals("", XAMain.callFunc(HUAWEI, ORDER + "}"));
        assertEquals("", XAMain.callFunc(HUAWEI, "{funcName: 'unknown'}"));
    }

    @Test
    public void anUncertifiedPlayerIsSentToCertification() {
        // With status -1 the player counts as uncertified. HMSAgent posts the certification answer
        // to the main looper, so the test idles the looper before checking.
        HMSAgent.Game.certificationStatus = -1;
        XAMain.callFunc(HUAWEI, "{funcName: 'getCertificationInfo'}");
        shadowOf(Looper.getMainLooper()).idle();
        // The answer leads to an activity started for result with request code 1000; its result
        // would come back through AppActivity.onActivityResult.
        assertEquals(1000, shadowOf(app.get()).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void uploadReachesEachInitedStatChannel() {
        String level = "{eventType: 'setLevel', level: 12, serverId: 's1', roleLevel: '12', roleName: 'Liu'}";
        XAMain.upload(level);
        // Before init no stat channel is inited, so XAMain.upload skips them all and nothing is
        // logged.
        assertFalse(logged("TapDB", "setLevel"));
        XAMain.init(HUAWEI, CONFIG + "}");
        XAMain.init(TAPDB, CONFIG + "}");
        XAMain.upload(level);
        assertTrue(logged("TapDB", "setLevel [12]"));
        // After init both channels get the same event: TapDB takes level, and Huawei takes
        // serverId, roleLevel and roleName.
        assertTrue(logged("HMSAgent", "savePlayerInfo [s1, 12, Liu]"));
        String charge = "{eventType: 'onChargeRequest', orderId: 'o1', product: 'gems', amount: 600,"
                + " currencyType: 'CNY', virtualCurrencyAmount: 60, payment: 'hw'}";
        XAMain.upload(charge);
        // Charge requests stay off until TapDB is inited again with TapDBUWD: 1; init on a channel
        // that is already inited is accepted and applies the new config.
        assertFalse(logged("TapDB", "onChargeRequest"));
        XAMain.init(TAPDB, CONFIG + ", TapDBUWD: 1}");
        XAMain.upload(charge);
        assertTrue(logged("TapDB", "onChargeRequest [o1, gems, 600, CNY, 60, hw]"));
    }

    @Test
    public void tapdbNeedsAnAppIdAndDefaultsTheRest() {
        XAMain.init(TAPDB, "{TapDBChannel: 'store'}");
        // TapDBChannel alone is not enough: TapDBAppId is the one required key. Channel and game
        // version then default to "android" and "1.0".
        assertFalse(TapDBManager.sharedManager().inited());
        XAMain.init(TAPDB, "{TapDBAppId: 'tap'}");
        assertTrue(TapDBManager.sharedManager().inited());
        assertEquals("android", TapDBManager.sharedManager().getChannel());
        assertEquals("1.0", TapDBManager.sharedManager().getGameVersion());
    }

    @Test
    public void lifecycleReachesTheFloatWindowAndTheTracker() {
        // This line is logged at launch, before any init, so lifecycle codes reach channels that
        // are not inited yet.
        assertTrue(logged("prireza", "渠道未初始化!"));
        XAMain.init(HUAWEI, CONFIG + "}");
        // Clearing the log after init means the checks below see only what the lifecycle calls
        // produced.
        ShadowLog.clear();
        app.pause();
        assertTrue(logged("HMSAgent", "hideFloatWindow [" + app.get()));
        // The same pause gives both the float window call and the onPause lifecycle code.
        assertTrue(logged("prireza", "HuaWeiManager lifeCycle, Status : " + XAConstants.onPause));
        app.resume().stop();
        assertTrue(logged("HMSAgent", "showFloatWindow [" + app.get()));
        assertTrue(logged("TapDB", "onResume [" + app.get()));
        assertTrue(logged("TapDB", "onStop [" + app.get()));
    }

    @Test
    public void unknownChannelsAndBadTextCallNothing() {
        // Id 42 has no manager, text that is not JSON is rejected by the parser, and the None
        // channel takes no payment. Each call returns early with no callback, and the reasons are
        // logged under the "prireza" tag.
        XAMain.init(42, "{}");
        XAMain.init(NONE, "not json");
        assertFalse(XAMain.work(NONE, ORDER + "}"));
        assertEquals("", XAMain.callFunc(42, "{funcName: 'getStringForSign'}"));
        assertTrue(callbacks.isEmpty());
        assertTrue(logged("prireza", "XAMain no XABaseInterf for channel 42"));
        assertTrue(logged("prireza", "XAMain not JSON: not json"));
    }

    @Test
    public void xaLogWritesOnlyInDebugModeUnderItsTag() {
        XALog.debugMode = 0;
        XALog.W("pay", "hidden");
        XALog.debugMode = 1;
        XALog.W("pay", "shown");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("prireza pay");
        // With debugMode 0 the line is dropped entirely. With 1 it is written under "prireza "
        // plus the given tag at WARN level, so there is exactly one item, read as "5 shown"
        // because Log.WARN is 5.
        assertEquals(1, items.size());
        assertEquals(Log.WARN + " shown", items.get(0).type + " " + items.get(0).msg);
    }
}
