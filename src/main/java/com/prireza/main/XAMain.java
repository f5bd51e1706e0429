/*
 * Keeps one registry of channel managers keyed by channel id and routes two streams into it: calls
 * from the game's scripts, which carry an id and JSON text, and the launcher activity's callbacks.
 * onCreate must run first, because it stores the activity and fills the registry; before that,
 * every script call finds no manager. A script call resolves one manager of the needed kind and
 * parses the text, and it quietly does nothing when either step fails. Activity callbacks and stat
 * uploads fan out to every manager of a kind. Results flow back through dybCallback to the game's
 * listener.
 */
package com.prireza.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melnoto.annotationslib.XgMain;
import com.prireza.interf.XABaseInterf;
import com.prireza.interf.XACallFuncInterf;
import com.prireza.interf.XACallbackInterf;
import com.prireza.interf.XAGameInterf;
import com.prireza.interf.XALifeCycleInterf;
import com.prireza.interf.XAStatInterf;
import com.prireza.interf.XAWorkInterf;
import com.prireza.util.XAConstants;
import com.prireza.util.XALog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins the launcher activity and the game's scripts to the channel managers. XgMainProcessor
 * generates XAMainBase, whose registerMangerList registers every XgManger class here.
 */
public class XAMain extends XAMainBase {

	/**
	 * Set in onCreate before any manager is registered, so every manager notified from then on can
	 * reach the launcher activity through it.
	 */
	public static Activity activity;
	/** Set by the game; receives every channel result as JSON text. */
	public static XACallbackInterf listener;

	/**
	 * A LinkedHashMap keeps registration order, which is the order in which forward, lifeCycle and
	 * upload visit managers. Registering an id again replaces its manager in place.
	 */
	static final Map<Integer, Object> mangers = new LinkedHashMap<Integer, Object>();

	public static void registerWorkManger(int id, Object manger) {
		mangers.put(id, manger);
	}

	public static void dybCallback(JSONObject json) {
		XALog.I("XAMain dybCallback: " + json);
		// While no listener is set, a result is only logged and then dropped.
		if (listener != null) {
			listener.callback(json.toString());
		}
	}

	/** The manager registered under id if it is of the given kind, else null (logged). */
	private static <T> T manger(int id, Class<T> type) {
		Object manger = mangers.get(id);
		// isInstance is false for null, so an unregistered id and a manager of the wrong kind both
		// end up here as null. For example, init with id 42 logs "XAMain no XABaseInterf for
		// channel 42".
		if (type.isInstance(manger)) {
			return type.cast(manger);
		}
		XALog.E("XAMain no " + type.getSimpleName() + " for channel " + id);
		return null;
	}

	private static <T> List<T> mangersOf(Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Object manger : mangers.values()) {
			if (type.isInstance(manger)) {
				list.add(type.cast(manger));
			}
		}
		return list;
	}

	/** The script's text as JSON, or null (logged) when it is not JSON. */
	private static JSONObject json(String text) {
		try {
			// org.json accepts unquoted keys and single-quoted values, so the scripts' loose JSON
			// text parses.
			return new JSONObject(text);
		} catch (JSONException e) {
			XALog.E("XAMain not JSON: " + text);
			return null;
		}
	}

	// Game side, called by the game's scripts with a channel id from XAConstants.

	public static void init(int id, String params) {
		// Both lookups run before the check, so an unknown id and bad text are each logged. init
		// runs only after initParams has accepted the config.
		XABaseInterf manger = manger(id, XABaseInterf.class);
		JSONObject json = json(params);
		if (manger != null && json != null && manger.initParams(json)) {
			manger.init(json);
		}
	}

	public static void login(int id, String params) {
		XAGameInterf manger = manger(id, XAGameInterf.class);
		JSONObject json = json(params);
		if (manger != null && json != null) {
			manger.login(json);
		}
	}

	public static void logout(int id) {
		XAGameInterf manger = manger(id, XAGameInterf.class);
		if (manger != null) {
			manger.logout();
		}
	}

	public static void exit(int id) {
		XAGameInterf manger = manger(id, XAGameInterf.class);
		if (manger != null) {
			manger.exit();
		}
	}

	public static void upUserInfo(int id, String data) {
		XAGameInterf manger = manger(id, XAGameInterf.class);
		JSONObject json = json(data);
		if (manger != null && json != null) {
			manger.upUserInfo(json);
		}
	}

	/** Pays: returns whether the request went out. The result comes as a "work" callback. */
	public static boolean work(int id, String params) {
		XAWorkInterf manger = manger(id, XAWorkInterf.class);
		JSONObject json = json(params);
		// When the manager refuses the order, this returns false and work is never called, so no
		// "work" callback follows.
		if (manger == null || json == null || !manger.workParams(json)) {
			return false;
		}
		manger.work();
		return true;
	}

	/** One event goes to every stat channel that is inited; each picks its own keys. */
	public static void upload(String data) {
		JSONObject json = json(data);
		if (json == null) {
			return;
		}
		for (XAStatInterf manger : mangersOf(XAStatInterf.class)) {
			// Stat channels that are not inited yet are skipped, so events sent before init are
			// lost, not queued.
			if (manger.inited()) {
				manger.upload(json);
			}
		}
	}

	public static String callFunc(int id, String json) {
		XACallFuncInterf manger = manger(id, XACallFuncInterf.class);
		JSONObject params = json(json);
		if (manger == null || params == null) {
			// Returns the empty string, not null, for an unknown channel or text that is not JSON.
			return "";
		}
		return manger.callFunc(params);
	}

	// Activity side, called by the launcher activity.

	@XgMain("XAMainBase")
	public static void onCreate(Activity act, Bundle savedInstanceState) {
		activity = act;
		// registerMangerList is an instance method of the generated class named in @XgMain above,
		// which is why a throwaway instance is made here. It runs on every onCreate, so a relaunch
		// registers the managers again.
		new XAMain().registerMangerList();
		forward(manger -> manger.onCreate(savedInstanceState));
	}

	/** Hands one activity callback to every registered XALifeCycleInterf. */
	private static void forward(Consumer<XALifeCycleInterf> callback) {
		for (XALifeCycleInterf manger : mangersOf(XALifeCycleInterf.class)) {
			callback.accept(manger);
		}
	}

	/**
	 * Unlike forward, this reaches every XABaseInterf whether it is inited or not, and only for
	 * the six callbacks that have an XAConstants code.
	 */
	private static void lifeCycle(int type) {
		for (XABaseInterf manger : mangersOf(XABaseInterf.class)) {
			manger.lifeCycle(type);
		}
	}

	public static void onNewIntent(Intent intent) {
		forward(manger -> manger.onNewIntent(intent));
	}

	public static void onStart() {
		// The activity callback goes out to all managers before the lifecycle code does.
		forward(XALifeCycleInterf::onStart);
		lifeCycle(XAConstants.onStart);
	}

	public static void onRestart() {
		forward(XALifeCycleInterf::onRestart);
		lifeCycle(XAConstants.onRestart);
	}

	public static void onResume() {
		forward(XALifeCycleInterf::onResume);
		lifeCycle(XAConstants.onResume);
	}

	public static void onPause() {
		forward(XALifeCycleInterf::onPause);
		lifeCycle(XAConstants.onPause);
	}

	public static void onStop() {
		forward(XALifeCycleInterf::onStop);
		lifeCycle(XAConstants.onStop);
	}

	public static void onDestroy() {
		forward(XALifeCycleInterf::onDestroy);
		lifeCycle(XAConstants.onDestroy);
	}

	public static void onBackPressed() {
		forward(XALifeCycleInterf::onBackPressed);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		forward(manger -> manger.onConfigurationChanged(newConfig));
	}

	public static void onSaveInstanceState(Bundle outState) {
		forward(manger -> manger.onSaveInstanceState(outState));
	}

	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		forward(manger -> manger.onRestoreInstanceState(savedInstanceState));
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		forward(manger -> manger.onActivityResult(requestCode, resultCode, data));
	}
}
