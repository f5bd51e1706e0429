/*
 * Shared integer codes: channel ids used as XgManger values, and lifecycle event types numbered 1
 * through 6.
 */
package com.prireza.util;

public class XAConstants {
	
	
	public static final int CHANNEL_NONE = 0;
	public static final int CHANNEL_HUAWEI = 9;
	public static final int CHANNEL_TAPDB = 201;
	
	public static final int onStart = 1;
	public static final int onResume = 2;
	public static final int onPause = 3;
	public static final int onStop = 4;
	public static final int onDestroy = 5;
	public static final int onRestart = 6;
}
