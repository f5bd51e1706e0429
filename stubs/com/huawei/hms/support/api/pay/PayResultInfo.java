// Stand-in for Huawei's HMS SDK (sign-in and billing; no registry serves it): plain code, no service.
package com.huawei.hms.support.api.pay;

/** A paid answer; the stand-in carries no details. */
public class PayResultInfo {
}
