// Stand-in for Huawei's HMS SDK (sign-in and billing; no registry serves it): plain code, no service.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.game.CertificateIntentResult;

public interface GetCertificationIntentHandler {
    void onResult(int resultCode, CertificateIntentResult result);
}
