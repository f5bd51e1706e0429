// Stand-in for Huawei's HMS SDK (sign-in and billing; no registry serves it): plain code, no service.
package com.huawei.hms.support.api.client;

/**
 * Only the code is kept here; the HMS Status also carries a status message and offers isSuccess(),
 * which this stub lacks.
 */
public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
