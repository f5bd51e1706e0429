/*
 * XAMain.forward calls each method on every registered implementer, in registration order, after
 * the activity's own super call. onCreate reaches them right after registration. onStart through
 * onDestroy are each followed by a separate XABaseInterf.lifeCycle call.
 */
package com.prireza.interf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The launcher activity's callbacks, forwarded by XAMain.
 */
public interface XALifeCycleInterf {

	void onCreate(Bundle savedInstanceState);

	void onNewIntent(Intent intent);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);

	void onSaveInstanceState(Bundle outState);

	void onRestoreInstanceState(Bundle savedInstanceState);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
