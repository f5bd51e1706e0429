/*
 * XAMain resolves the script's channel id to a manager of this kind and skips ids registered with
 * another kind.
 */
package com.prireza.interf;

import org.json.JSONObject;

public interface XAGameInterf extends XABaseInterf {

	void login(JSONObject params);

	void logout();

	void exit();

	void upUserInfo(JSONObject data);
}
