/*
 * The reward info passed with a real-name result; it holds no fields.
 */
package com.ss.union.game.sdk.core.realName.entity;

public class LGRealNameRewardInfo {
}
