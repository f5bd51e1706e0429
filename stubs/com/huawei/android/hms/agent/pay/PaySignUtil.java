// Stand-in for Huawei's HMS SDK (sign-in and billing; no registry serves it): plain code, no service.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.PayReq;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

public final class PaySignUtil {

    /** The request's set fields as key=value, sorted by key and joined with '&'. */
    public static String getStringForSign(PayReq req) {
        Map<String, Object> fields = new TreeMap<String, Object>();
        try {
            for (Field field : PayReq.class.getFields()) {
                Object value = field.get(req);
                if (value != null) {
                    fields.put(field.getName(), value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            if (sign.length() > 0) {
                sign.append('&');
            }
            sign.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sign.toString();
    }
}
