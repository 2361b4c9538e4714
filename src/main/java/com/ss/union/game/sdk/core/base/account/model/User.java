/*
 * Maps an account between its JSON form and its fields. fromJson reads each key with the opt
 * getters, and toJson writes the fields back under the same keys, with mIsLogin under is_login.
 */
package com.ss.union.game.sdk.core.base.account.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A logged-in account, as the server gives it and as it is stored. */
public class User {
    public String open_id;
    public String token;
    public String login_type;
    public String nickname;
    public boolean mIsLogin;
    public boolean is_identify_validated;
    public boolean is_adult;

    /**
     * Missing keys never throw: strings become empty and flags false, so an empty object yields a
     * logged-out user with an empty open_id.
     */
    public static User fromJson(JSONObject json) {
        User user = new User();
        user.open_id = json.optString("open_id");
        user.token = json.optString("token");
        user.login_type = json.optString("login_type");
        user.nickname = json.optString("nickname");
        user.mIsLogin = json.optBoolean("is_login");
        user.is_identify_validated = json.optBoolean("is_identify_validated");
        user.is_adult = json.optBoolean("is_adult");
        return user;
    }

    public JSONObject toJson() throws JSONException {
        // org.json drops a key whose value is null, so a null nickname is left out here and comes
        // back as an empty string after fromJson.
        return new JSONObject().put("open_id", open_id).put("token", token).put("login_type", login_type)
                .put("nickname", nickname).put("is_login", mIsLogin)
                .put("is_identify_validated", is_identify_validated).put("is_adult", is_adult);
    }
}
