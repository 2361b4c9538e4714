/*
 * Pairs a stored visitor with whether its token still works; that flag starts as true.
 */
package com.ss.union.game.sdk.core.base.account.model;

/** A visitor as kept on the SD card; tokenValid turns false when the server no longer knows it. */
public class VisitorUser {
    public User user;
    public boolean tokenValid = true;
}
