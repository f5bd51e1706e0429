/*
 * XAMain.upload sends the same parsed event to every implementer whose inited() is true.
 */
package com.prireza.interf;

import org.json.JSONObject;

public interface XAStatInterf extends XABaseInterf {

	void upload(JSONObject json);
}
