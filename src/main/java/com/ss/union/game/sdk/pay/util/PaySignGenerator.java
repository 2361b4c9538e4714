/*
 * Turns ten positional order values plus a sign type into one JSON string whose "sign" field the
 * server can verify. The names given to value6 to value10 depend on the path. The TreeMap keeps
 * the fields in key order, both in the signed text and in the JSON.
 */
package com.ss.union.game.sdk.pay.util;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the order JSON with its sign: the MD5 of the non-empty fields as "k=v" sorted by key and
 * joined by "&", followed by "&key=" and the pay key. Sign type "MD5" is the path without account
 * (user id is cp_user_id, the sixth value the pay key); any other is the account path (user id is
 * open_id, signed with the config's pay key). "" when there is no key to sign with.
 */
public class PaySignGenerator {
    public static String generateSign(String userId, String orderNo, String subject, String totalAmount, String notifyUrl,
                                      String value6, String value7, long value8, int value9, String value10, String signType) {
        // "MD5".equals is false for a null signType, so null selects the account path and the
        // config's pay key.
        boolean noAccount = "MD5".equals(signType);
        String key = noAccount ? value6 : ConfigManager.PayConfig.getPayKey();
        // An empty or null key ends the method before anything is built, so no unsigned JSON is
        // ever returned.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        Map<String, Object> fields = new TreeMap<>();
        fields.put(noAccount ? "cp_user_id" : "open_id", userId);
        fields.put("order_no", orderNo);
        fields.put("subject", subject);
        fields.put("total_amount", totalAmount);
        fields.put("notify_url", notifyUrl);
        if (noAccount) {
            fields.put("extra", value7);
            // value8 is autoboxed to a Long, so 0 is never treated as empty and is signed as
            // "timestamp=0".
            fields.put("timestamp", value8);
            fields.put("pay_source", value9);
            fields.put("extra_content", value10);
        } else {
            fields.put("product_id", value6);
            fields.put("product_desc", value7);
            fields.put("product_store_price", value8);
            fields.put("product_quantity", value9);
            fields.put("attach", value10);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            // Only null and the empty string are skipped. For example, order_no=A1 with an empty
            // subject signs "order_no=A1&key=K", since each kept field adds its own trailing "&".
            if (field.getValue() != null && !"".equals(field.getValue())) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.append("key=").append(key).toString().getBytes("UTF-8"));
            // BigInteger(1, ...) reads the digest as positive, and %032x pads it with leading
            // zeros to the full 32 hex digits. The sign is added after hashing, so it is not part
            // of the signed text.
            fields.put("sign", String.format("%032x", new BigInteger(1, md5)));
            return new JSONObject(fields).toString();
        } catch (Exception e) {
            // A missing MD5 algorithm or UTF-8 charset gives the same "" as having no key.
            return "";
        }
    }
}
