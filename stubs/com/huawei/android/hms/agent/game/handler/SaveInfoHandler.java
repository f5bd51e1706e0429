// Stand-in for Huawei's HMS SDK (sign-in and billing; no registry serves it): plain code, no service.
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
    void onResult(int retCode);
}
