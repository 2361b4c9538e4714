/*
 * String values for the type and state arguments of LGDetectionManager.detection; account is the
 * only type defined here.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

public class LGDetectionConstant {
    public static class DetectionType {
        public static final String ACCOUNT = "account";
    }

    public static class DetectionState {
        public static final String PASS = "pass";
        public static final String FAIL = "fail";
    }
}
