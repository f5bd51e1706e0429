/*
 * Initializes the HMS agent with this application, then Bugly crash reporting with the application
 * context, when the application is created.
 */
package com.melnoto;

import android.app.Application;

import com.huawei.android.hms.agent.HMSAgent;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {
    public MyApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HMSAgent.init(this);

        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
    }
}
