/*
 * Collects host lists and a sign flag.
 */
package com.ss.android.token;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the token manager's config. */
public class TTTokenConfig {
    public final List<String> hosts = new ArrayList<>();
    public boolean tokenSign;

    public TTTokenConfig addHostList(List<String> hostList) {
        hosts.addAll(hostList);
        return this;
    }

    public TTTokenConfig setTokenSign(boolean sign) {
        tokenSign = sign;
        return this;
    }
}
