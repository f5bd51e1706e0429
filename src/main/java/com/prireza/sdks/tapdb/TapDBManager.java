/*
 * Bridges statistics events to TyrantdbGameTracker and is registered under CHANNEL_TAPDB.
 * initParams copies configuration from JSON into fields, and init only marks the manager enabled.
 * onCreate starts the tracker from the app's string resources, not from the values initParams
 * stored. onResume and onStop forward to the tracker with the saved activity, and the other
 * lifecycle hooks do nothing. upload dispatches each event by its eventType; user events are
 * always sent, while charge events are sent only when uploadWorkData is on.
 */
package com.prireza.sdks.tapdb;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melnoto.annotationslib.XgManger;
import com.prireza.interf.XALifeCycleInterf;
import com.prireza.interf.XAStatInterf;
import com.prireza.main.XAMain;
import com.prireza.util.XAConstants;
import com.prireza.util.XALog;
import com.xindong.tyrantdb.TyrantdbGameTracker;
import com.melnoto.sanguogj.R;

import org.json.JSONException;
import org.json.JSONObject;

@XgManger(XAConstants.CHANNEL_TAPDB)
public class TapDBManager implements XALifeCycleInterf, XAStatInterf {

	private static TapDBManager xamanager = null;
	
	private Activity activity;
	private String appId;
	private String channel;
	private String gameVersion;

	private boolean requestPermission;
	
	/**
	 * Set only by init and reported by inited(); upload does not consult it.
	 */
	private boolean _enabled = false;
	
	/**
	 * Gates the charge events in upload. It becomes true only when TapDBUWD is exactly 1.
	 */
	private boolean uploadWorkData = false;

	/**
	 * The activity is taken from XAMain.activity on the first call only. A later change to
	 * XAMain.activity does not reach this instance unless setActivity is called.
	 */
	public static TapDBManager sharedManager() {
		if (null == xamanager) {
			xamanager = new TapDBManager();
			xamanager.setActivity(XAMain.activity);
		}
		return xamanager;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getAppid() {
		return appId;
	}

	public void setAppid(String appId) {
		this.appId = appId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getGameVersion() { return gameVersion; }

	public void setGameVersion(String gameVersion) { this.gameVersion = gameVersion; }

	public boolean getRequestPermission() { return requestPermission; }

	public void setRequestPermission(boolean requestPermission) {
		this.requestPermission = requestPermission;
	}

	@Override
	public boolean inited() {
		return _enabled;
	}

	@Override
	public boolean initParams(JSONObject params) {
		// Returns true only when TapDBAppId is present. Missing optional keys fall back to
		// "android", "1.0" and false. A JSONException, e.g. a non-boolean requestpermission, is
		// printed and yields false, but fields set before it keep their new values.
		boolean result = false;
		try {
			if (params.has("TapDBAppId")) {
				this.setAppid(params.getString("TapDBAppId"));
				
				if (params.has("TapDBChannel")) {
					this.setChannel(params.getString("TapDBChannel"));
				} else {
					this.setChannel("android");
				}
				
				if (params.has("TapDBVersion")) {
					this.setGameVersion(params.getString("TapDBVersion"));
				} else {
					this.setGameVersion("1.0");
				}

				if (params.has("requestpermission")) {
					this.setRequestPermission(params.getBoolean("requestpermission"));
				} else {
					this.setRequestPermission(false);
				}
				
				if (params.has("TapDBUWD")) {
					// If TapDBUWD is absent, the previous value is kept, which is false on a fresh
					// instance.
					this.uploadWorkData = params.getInt("TapDBUWD") == 1;
				}

				XALog.I("TapDBManager InitParams appId: " + this.getAppid());
				
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void init(JSONObject params) {
		_enabled = true;
	}

	@Override
	public void lifeCycle(int type) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity must already be set, since every argument is read through it. Requesting
		// permission is enabled only when the TapDB_ReqP resource is exactly "1".
		TyrantdbGameTracker.init(activity,
				activity.getString(R.string.TapDB_AppId), 
				activity.getString(R.string.TapDB_Channel), 
				activity.getString(R.string.TapDB_Version),
				activity.getString(R.string.TapDB_ReqP).equals("1"));
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onStop() {
		TyrantdbGameTracker.onStop(activity);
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

	}

	@Override
	public void onResume() {
		TyrantdbGameTracker.onResume(activity);
	}


	@Override
	public void upload(JSONObject json) {
		XALog.I("TapDBManager upload: " + json);
		try {
			// A missing eventType throws JSONException here, so nothing is sent and only the stack
			// trace is printed.
			String eventType = json.getString("eventType");
			
			if (eventType.equals("setUser") || eventType.equals("complete_registration")) {
				// userType and userSex are ordinals into the tracker's enums. An index outside an
				// enum's range throws ArrayIndexOutOfBoundsException, which the JSONException
				// handler does not catch.
				TyrantdbGameTracker.setUser(json.getString("userId"), TyrantdbGameTracker.TGTUserType.values()[json.getInt("userType")], TyrantdbGameTracker.TGTUserSex.values()[json.getInt("userSex")], json.getInt("userAge"), json.getString("userName"));
			} else if (eventType.equals("setLevel")) {
				TyrantdbGameTracker.setLevel(json.getInt("level"));
			} else if (eventType.equals("setServer")) {
				TyrantdbGameTracker.setServer(json.getString("server"));
			}
			
			// Reached after the user events above. E.g. "onChargeSuccess" with TapDBUWD never set
			// to 1 returns here without sending anything.
			if (!this.uploadWorkData) return;
			
			if (eventType.equals("onChargeRequest")) {
				TyrantdbGameTracker.onChargeRequest(json.getString("orderId"), json.getString("product"), json.getLong("amount"), json.getString("currencyType"), json.getLong("virtualCurrencyAmount"), json.getString("payment"));
			} else if (eventType.equals("onChargeSuccess")) {
				TyrantdbGameTracker.onChargeSuccess(json.getString("orderId"));
			} else if (eventType.equals("onChargeFail")) {
				TyrantdbGameTracker.onChargeFail(json.getString("orderId"), json.getString("reason"));
			} else if (eventType.equals("onChargeOnlySuccess")) {
				TyrantdbGameTracker.onChargeOnlySuccess(json.getString("orderId"), json.getString("product"), json.getLong("amount"), json.getString("currencyType"), json.getLong("virtualCurrencyAmount"), json.getString("payment"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
