/*
 * Registered under CHANNEL_NONE as the channel with no backing SDK. It reports initialization
 * success at once and treats every other operation as a no-op. initParams accepts any input by
 * returning true.
 */
package com.prireza.sdks.none;

import com.melnoto.annotationslib.XgManger;
import com.prireza.interf.XAGameInterf;
import com.prireza.main.XAMain;
import com.prireza.util.XAConstants;

import org.json.JSONException;
import org.json.JSONObject;

@XgManger(XAConstants.CHANNEL_NONE)
public class NoneManager implements XAGameInterf {

	/**
	 * Lazily created on the first sharedManager call and reused after that.
	 */
	private static NoneManager nonemanager = null;
	public static NoneManager sharedManager() {
		if(null == nonemanager){
			nonemanager = new NoneManager();
		}
		return nonemanager;
	}
	
	private boolean _inited = false;
	
	@Override
	public boolean inited() {
		return _inited;
	}
	
	@Override
	public void init(JSONObject params) {
		// Set before the callback, so a handler that calls inited() from within dybCallback
		// already sees true.
		_inited = true;
		JSONObject j = new JSONObject();
		try {
			// Code 1 with callbackType "init" is the success report for initialization.
			j.put("code", 1);
			j.put("callbackType", "init");
			XAMain.dybCallback(j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void login(JSONObject params) {
	}

	@Override
	public void logout() {
	}

	@Override
	public void exit() {
	}

	@Override
	public void upUserInfo(JSONObject data) {
	}
	
	@Override
	public boolean initParams(JSONObject params) {
		return true;
	}

	@Override
	public void lifeCycle(int type) {
	}

}
