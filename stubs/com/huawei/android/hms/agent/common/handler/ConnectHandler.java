// Stand-in for Huawei's HMS SDK (sign-in and billing; no registry serves it): plain code, no service.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
