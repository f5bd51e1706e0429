// Stand-in for Huawei's HMS SDK (sign-in and billing; no registry serves it): plain code, no service.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo {
    private final Status status;

    public PlayerCertificationInfo(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
