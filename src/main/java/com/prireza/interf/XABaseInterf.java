/*
 * XAMain.init calls init only after initParams accepts the same JSON; inited gates stat uploads,
 * while lifeCycle reaches every manager.
 */
package com.prireza.interf;

import org.json.JSONObject;

/**
 * What every game or stat channel has: set-up from the game's config and lifecycle codes from
 * XAConstants.
 */
public interface XABaseInterf {

	boolean inited();

	boolean initParams(JSONObject params);

	void init(JSONObject params);

	void lifeCycle(int type);
}
