/*
 * Adapts the Huawei HMS agent to the host framework's channel interfaces. It reads the app and CP
 * ids, connects to HMS, checks for an app update, logs the player in, reports player info and runs
 * payments. Outcomes go back through XAMain.dybCallback as flat string maps keyed by callbackType
 * and code. initParams is meant to run first (stage 1), then init connects (stage 2). Only a
 * successful connect followed by a successful update check sets _enabled, which gates login,
 * lifeCycle and upload. workParams or getStringForSign fills the shared _payReq that work() later
 * sends.
 */
package com.prireza.sdks.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationIntentHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.melnoto.annotationslib.XgManger;
import com.prireza.interf.XACallFuncInterf;
import com.prireza.interf.XAGameInterf;
import com.prireza.interf.XALifeCycleInterf;
import com.prireza.interf.XAStatInterf;
import com.prireza.interf.XAWorkInterf;
import com.prireza.main.XAMain;
import com.prireza.util.XAConstants;
import com.prireza.util.XALog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@XgManger(XAConstants.CHANNEL_HUAWEI)
public class HuaWeiManager implements XACallFuncInterf, XAGameInterf,
		XALifeCycleInterf, XAStatInterf, XAWorkInterf {

	/**
	 * Single instance, created lazily by sharedManager.
	 */
	private static HuaWeiManager _huaWeiManager = null;

	private Activity activity;
	private boolean _enabled = false;
	/**
	 * Setup stage: 0 means nothing done, 1 means the ids were parsed, 2 means the HMS connect has
	 * started. initParams acts only at stage 0 or below, and init only at stage 1 or below.
	 */
	private int _init_ing = 0;

	String _cpId = "";
	String _appId = "";

	String _merchantId = "";
	String _merchantName = "";
	/**
	 * These defaults go into the pay request when the work JSON has no serviceCatalog or
	 * sdkChannel.
	 */
	String _serviceCatalog = "X6";
	int _sdkChannel = 3;

	/**
	 * Rebuilt on every _fillPayReq call. A new object is assigned before any field is read, so a
	 * failed fill leaves a partly filled request here.
	 */
	PayReq _payReq;

	/**
	 * The activity is captured only when the instance is first created. A later change to
	 * XAMain.activity is not seen unless setActivity is called.
	 */
	public static HuaWeiManager sharedManager() {
		if (_huaWeiManager == null) {
			_huaWeiManager = new HuaWeiManager();
			_huaWeiManager.setActivity(XAMain.activity);
		}
		return _huaWeiManager;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean inited() {
		return _enabled;
	}

	@Override
	public boolean initParams(JSONObject json) {
		// Once parsing has succeeded, later calls return true without reading anything again.
		if (_init_ing <= 0) {
			try {
				// 尝试从游戏配置里获取
				if (json.has("HWeiAppID") && json.has("HWeiCpID")) {
					_appId = json.getString("HWeiAppID");
					_cpId = json.getString("HWeiCpID");
					_merchantId = json.getString("HWeiMerchantID");
					_merchantName = json.getString("HWeiMerchantName");
				} else {
					// 尝试从配置中获取
					ApplicationInfo appInfo = activity
							.getPackageManager()
							.getApplicationInfo(activity.getPackageName(),
									PackageManager.GET_META_DATA);
					// Manifest path: each value is split on '=' and the part after the first '='
					// is kept, so "appid=12345" gives ["appid","12345"] and then "12345". A value
					// without '=' gives one token and returns false. A missing key or absent
					// metaData throws and is caught below. On this path _merchantId stays empty.
					String appid = appInfo.metaData
							.getString("com.huawei.hms.client.appid");
					String cpid = appInfo.metaData.getString("com.huawei.hms.client.cpid");
					String[] appidToks = appid.split("=");
					String[] cpidToks = cpid.split("=");
					if (appidToks.length > 1 && cpidToks.length > 1) {
						_appId = appidToks[1];
						_cpId = cpidToks[1];
					} else {
						return false;
					}
				}

				// When present, the merchant name from the game JSON takes over on either path.
				if (json.has("HWeiMerchantName")) {
					_merchantName = json.getString("HWeiMerchantName");
				}

				XALog.I("HuaWeiManager HWAppID: " + _appId);
				XALog.I("HuaWeiManager HWCpID: " + _cpId);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// Reached only when every read above succeeded.
			_init_ing = 1;
		}
		return true;
	}

	@Override
	public void init(JSONObject json) {
		// Also runs at stage 0, so it does not wait for initParams to succeed. Setting stage 2
		// first makes any repeat call do nothing.
		if (_init_ing <= 1) {
			_init_ing = 2;
			connectHMSAgent();
			XALog.I("HuaWeiManager Init");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
		// The float window calls here and in onResume do not check _enabled.
		HMSAgent.Game.hideFloatWindow(activity);
	}

	@Override
	public void onResume() {
		HMSAgent.Game.showFloatWindow(activity);
	}

	@Override
	public void exit() {
		XALog.I("HuaWeiManager exit");
	}

	@Override
	public void login(JSONObject json) {
		// Ignored until the connect and the update check have both succeeded.
		if (!_enabled)
			return;

		_login();
	}

	@Override
	public void logout() {
		XALog.I("HuaWeiManager logout");
	}

	@Override
	public void upUserInfo(JSONObject json) {

	}

	@Override
	public void lifeCycle(int type) {
		if (!_enabled) {
			XALog.E("渠道未初始化!");
			return;
		}

		XALog.I("HuaWeiManager lifeCycle, Status : " + type);
	}

	@Override
	public boolean workParams(JSONObject json) {
		return _fillPayReq(json);
	}

	@Override
	public void work() {
		// 发起支付请求
		HMSAgent.Pay.pay(_payReq, new PayHandler() {
			@Override
			public void onResult(int rst, PayResultInfo payResult) {
				if (rst == 0
						&& payResult != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("callbackType", "work");
					map.put("code", "0");
					sendMessageToJS(map);
				} else if (rst == -1005
						|| rst == 30002
						|| rst == 30005) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("callbackType", "work");
					map.put("code", "1");
					sendMessageToJS(map);
				} else {
					showLog("game pay: onResult: pay fail=" + rst);

					Map<String, String> map = new HashMap<String, String>();
					map.put("callbackType", "work");
					map.put("code", "1");
					sendMessageToJS(map);
				}
			}
		});
	}

	@Override
	public void upload(JSONObject json) {
		if (!_enabled) {
			XALog.E("渠道未初始化!");
			return;
		}

		XALog.I("HuaWeiManager upload: " + json);

		// 构造SavePlayerInfo结构体
		try {
			String eventType = json.getString("eventType");
			// setLevel and role_login_success send the same GamePlayerInfo built from serverId,
			// roleLevel and roleName. Any other event type is ignored. A missing key throws
			// JSONException, which is logged, and nothing is saved.
			if (eventType.equals("create_role")) {
				// 创建角色不上报
			} else if (eventType.equals("setLevel")) {
				GamePlayerInfo playerInfo = new GamePlayerInfo();
				playerInfo.area = json.getString("serverId");
				playerInfo.rank = json.getString("roleLevel"); // 角色等级
				playerInfo.role = json.getString("roleName");

				HMSAgent.Game.savePlayerInfo(playerInfo,
						new SaveInfoHandler() {
							@Override
							public void onResult(int retCode) {
								showLog("game savePlayerInfo: onResult="
										+ retCode);
							}
						});
			} else if (eventType.equals("role_login_success")) {
				GamePlayerInfo playerInfo = new GamePlayerInfo();
				playerInfo.area = json.getString("serverId");
				playerInfo.rank = json.getString("roleLevel"); // 角色等级
				playerInfo.role = json.getString("roleName");

				HMSAgent.Game.savePlayerInfo(playerInfo,
						new SaveInfoHandler() {
							@Override
							public void onResult(int retCode) {
								showLog("game savePlayerInfo: onResult="
										+ retCode);
							}
						});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getChannelFlag() {
		return XAConstants.CHANNEL_HUAWEI;
	}

	private void showLog(String log) {
		XALog.I(log);
	}

	void connectHMSAgent() {
		// Any nonzero result calls connectHMSAgent again with no count or delay, so it keeps
		// trying until it gets 0. Only then does the update check start.
		HMSAgent.connect(activity, new ConnectHandler() {
			@Override
			public void onConnect(int rst) {
				showLog("HMS connect end:" + rst);
				if (rst == 0) {
					checkAppUpdate();
				} else {
					connectHMSAgent();
				}
			}
		});
	}

	void checkAppUpdate() {
		// Also retried until it gets 0. Success is the only place _enabled becomes true and the
		// only time the init callback (code "0") is sent.
		HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
			@Override
			public void onResult(int rst) {
				showLog("check app update rst:" + rst);
				if (rst == 0) {
					// 更新完毕

					_enabled = true;

					Map<String, String> map = new HashMap<String, String>();
					map.put("callbackType", "init");
					map.put("code", "0");
					sendMessageToJS(map);

				} else {
					checkAppUpdate();
				}
			}
		});
	}

	@Override
	public String callFunc(JSONObject json) {
		// Every branch returns an empty string except getStringForSign. The float button and
		// exitGame branches do nothing.
		if (!json.has("funcName")) {
			return "";
		}

		try {
			String funcName = json.getString("funcName");
			
			if (funcName.equals("getStringForSign")) {

				// Overwrites _payReq from this same JSON, so the signing string matches the
				// request a following work() would send unless workParams refills it first.
				if (_fillPayReq(json))
					return PaySignUtil.getStringForSign(_payReq);
				else
					return "";
				
			} else if (funcName.equals("showFloatButton")) {
				
			} else if (funcName.equals("hideFloatButton")){
				
			} else if (funcName.equals("exitGame")){
				
			} else if (funcName.equals("logout")) {
				logout();
			} else if (funcName.equals("getCertificationInfo")) {
				getCertificationInfo();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

	// 获取玩家实名认证信息
	int certificationStatus = -2;

	/**
	 * Stores the status code of the player's certification; it stays -2 until a successful answer
	 * arrives. A status of -1 goes on to fetch the certification intent.
	 */
	public void getCertificationInfo() {
		HMSAgent.Game.getCertificationInfo(new GetCertificationInfoHandler() {
			@Override
			public void onResult(int rtnCode, PlayerCertificationInfo info) {
				if (rtnCode == 0
						&& info != null) {
					certificationStatus = info.getStatus().getStatusCode();
					if (certificationStatus == -1) {
						getCertificationIntent();
					}
				}
			}
		});
	}

	// 获取实名认证结果的Activity Intent

	public void getCertificationIntent() {
		HMSAgent.Game.getCertificationIntent(new GetCertificationIntentHandler() {
			@Override
			public void onResult(int resultCode,
					CertificateIntentResult result) {
				if (resultCode == 0
						&& result != null) {
					int rc = result.getStatus().getStatusCode();
					if (rc == 0) {
						showLog("GetCtfIntent success, Start intent");
						Intent i = result.getCertificationIntent();
						// The activity is started with request code 1000, so its result arrives
						// through the host activity's onActivityResult.
						activity.startActivityForResult(i, 1000); // 检查实名认证结果
					} else {
						showLog("getPlayerCertificationIntent onResult:" + rc);
					}

				} else {
					showLog("getPlayerCertificationIntent resultCode:"
							+ resultCode);
				}
			}
		});
	}

	private void _login() {
		showLog("game login: begin");
		// onChange runs _login again. The login callback is sent only when retCode is 0, userData
		// is non-null and getIsAuth() is 1. Otherwise nothing is sent to the game, and only a
		// nonzero retCode is logged.
		HMSAgent.Game.login(new LoginHandler() {
			@Override
			public void onResult(int retCode, GameUserData userData) {
				if (retCode == 0
						&& userData != null) {
					showLog("game login: onResult: retCode=" + retCode + "  "
							+ "user=" + userData.getDisplayName() + "|"
							+ userData.getPlayerId() + "|" + userData.getIsAuth() + "|"
							+ userData.getPlayerLevel());
					if (userData.getIsAuth() == 1) {

						Map<String, String> map = new HashMap<String, String>();
						map.put("callbackType", "login");
						map.put("code", "0");
						// The Huawei ids and the player's ts, id, level and auth sign go to the
						// game, so it can check the login on its own side.
						map.put("appId", _appId); // huawei appid
						map.put("cpId", _cpId);
						map.put("ts", userData.getTs());
						map.put("playerId", userData.getPlayerId());
						map.put("playerLevel", userData.getPlayerLevel() + "");
						map.put("playerSSign", userData.getGameAuthSign());

						sendMessageToJS(map);
					}
				} else {
					showLog("game login: onResult: retCode=" + retCode);
				}
			}

			@Override
			public void onChange() {
				showLog("game login: login changed!");
				_login();
			}
		}, 1);
	}

	/**
	 * goodsName, goodsDesc, amount, orderId and cbUrl are required; a missing one returns false.
	 * Optional keys override the defaults held in the fields.
	 */
	private boolean _fillPayReq(JSONObject json) {
		try {
			_payReq = new PayReq();
			_payReq.productName = json.getString("goodsName");
			_payReq.productDesc = json.getString("goodsDesc");
			_payReq.merchantId = _merchantId;
			_payReq.applicationID = _appId;
			// The amount is parsed as a float and printed with two decimals, so "6" becomes "6.00"
			// and "9.999" becomes "10.00". Locale.ROOT keeps a dot as the separator on any device.
			// A non-numeric amount throws NumberFormatException, which passes up to the caller
			// because only JSONException is caught.
			_payReq.amount = String.format(Locale.ROOT, "%.2f",
					Float.parseFloat(json.getString("amount")));// 上送計費點
			_payReq.requestId = json.getString("orderId");

			// 可选参数
			if (json.has("country"))
				_payReq.country = json.getString("country");// 所在國家代碼
			if (json.has("currency"))
				_payReq.currency = json.getString("currency");// 所在國家使用的貨幣代碼
			// The protocol version is fixed at "2". cbUrl is the URL the Huawei pay platform uses
			// to notify the merchant of the pay result.
			_payReq.urlVer = "2";// 接口协议版本号
			_payReq.url = json.getString("cbUrl");// 用于华为支付平台主动通知商户支付结果的URL

			if (json.has("sdkChannel"))
				_payReq.sdkChannel = json.getInt("sdkChannel");
			else
				_payReq.sdkChannel = _sdkChannel;

			if (json.has("merchantName"))
				_payReq.merchantName = json.getString("merchantName");
			else
				_payReq.merchantName = _merchantName;

			if (json.has("serviceCatalog"))
				_payReq.serviceCatalog = json.getString("serviceCatalog");// 服务类型
			else
				_payReq.serviceCatalog = _serviceCatalog;

			if (json.has("extReserved"))
				_payReq.extReserved = json.getString("extReserved");// 商户自定义的附加信息

			if (json.has("sign"))
				_payReq.sign = json.getString("sign");

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Copies each map entry into a JSONObject as a string value and passes it to
	 * XAMain.dybCallback. If a JSONException is thrown, it is logged and no callback is sent.
	 */
	private void sendMessageToJS(Map<String, String> info) {
		try {
			JSONObject json = new JSONObject();
			Iterator<String> it = info.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				json.put(key, info.get(key));
			}
			XAMain.dybCallback(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
