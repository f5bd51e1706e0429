/*
 * Passes every Activity callback to the matching static method of XAMain, always after the super
 * call, so the platform finishes its own handling before any manager hears of it. onCreate also
 * hands over the activity itself. XAMain stores it and uses it to register the managers, so no
 * other callback here reaches a manager before onCreate has run.
 */
package com.melnoto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prireza.main.XAMain;

/**
 * Launcher activity: hands each callback to XAMain, which forwards it to the channel managers.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XAMain.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XAMain.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XAMain.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XAMain.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XAMain.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XAMain.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XAMain.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XAMain.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity by default, and only then are the managers told of the back
        // press.
        XAMain.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XAMain.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The managers write into the same Bundle after the framework has saved its own view
        // state.
        XAMain.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        XAMain.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for activities that the managers start for result, such as the certification
        // screen, come back through here.
        XAMain.onActivityResult(requestCode, resultCode, data);
    }
}
