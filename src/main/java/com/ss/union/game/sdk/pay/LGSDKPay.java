/*
 * The entry point for games: it returns the shared service for account pays and the shared service
 * for pays without an account.
 */
package com.ss.union.game.sdk.pay;

import com.ss.union.game.sdk.pay.callback.ILGPayService;
import com.ss.union.game.sdk.pay.callback.IPayNoAccountService;

/** The games' way to the pay services. */
public class LGSDKPay {
    public static ILGPayService getPayService() {
        return PayServiceImpl.INSTANCE;
    }

    public static IPayNoAccountService getNoAccountPayService() {
        return NoAccountPayService.INSTANCE;
    }
}
