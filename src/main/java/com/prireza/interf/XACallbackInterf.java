/*
 * XAMain.dybCallback calls it with each result; while none is set, results are dropped.
 */
package com.prireza.interf;

/**
 * Set by the game on XAMain: receives each channel result as JSON text.
 */
public interface XACallbackInterf {

	void callback(String json);
}
