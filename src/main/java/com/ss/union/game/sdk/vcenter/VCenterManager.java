/*
 * Keeps one AutoLoginInterceptor in a singleton and asks it whether an auto login should be
 * intercepted, but only when DanJuanUtils reports the virtual host. Otherwise the answer is false,
 * given synchronously.
 */
package com.ss.union.game.sdk.vcenter;

import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.vcenter.account.intercept.AutoLoginInterceptor;

/** The virtual host's hooks: outside the host, or with no interceptor set, nothing is intercepted. */
public class VCenterManager {
    private static final VCenterManager INSTANCE = new VCenterManager();
    private AutoLoginInterceptor autoLoginInterceptor;

    public static VCenterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Passing null removes the interceptor, which makes every check answer false.
     */
    public void setAutoLoginInterceptor(AutoLoginInterceptor interceptor) {
        autoLoginInterceptor = interceptor;
    }

    public void checkAutoLoginIntercept(AutoLoginInterceptor.Callback callback) {
        if (DanJuanUtils.isRunningDanJuanVirtual() && autoLoginInterceptor != null) {
            autoLoginInterceptor.intercept(callback);
        } else {
            callback.onResult(false);
        }
    }
}
