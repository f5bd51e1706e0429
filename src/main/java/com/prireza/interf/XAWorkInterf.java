/*
 * XAMain.work calls work only when workParams returned true, and returns that outcome to the
 * script.
 */
package com.prireza.interf;

import org.json.JSONObject;

/**
 * Payment: workParams reads the order and returns whether it is complete, work sends it.
 */
public interface XAWorkInterf {

	boolean workParams(JSONObject json);

	void work();

	int getChannelFlag();
}
