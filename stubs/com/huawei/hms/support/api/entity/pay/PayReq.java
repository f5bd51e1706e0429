// Stand-in for Huawei's HMS SDK (sign-in and billing; no registry serves it): plain code, no service.
package com.huawei.hms.support.api.entity.pay;

/** A payment request; PaySignUtil signs the fields that are set. */
public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public String country;
    public String currency;
    public String urlVer;
    public String url;
    public int sdkChannel;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
    public String sign;
}
