/*
 * XAMain.callFunc passes the parsed JSON in and returns this string unchanged.
 */
package com.prireza.interf;

import org.json.JSONObject;

public interface XACallFuncInterf {

	String callFunc(JSONObject json);
}
