/*
 * Stores the current user as JSON under one key of private SharedPreferences; every getter
 * re-reads and parses it, so there is no cached copy to go stale. saveUserData also writes a guest
 * user, with a tokenValid flag, to a JSON file on external storage, and readUserDataFromSD reads
 * it back. Parse and IO errors are swallowed, and the getters then act as if no user is stored.
 */
package com.ss.union.game.sdk.core.base.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The current user, kept in SharedPreferences. A visitor is also written to a file in external
 * storage, so that it survives the app's data being cleared.
 */
public class LGAccountDataUtil {
    private static SharedPreferences sp() {
        // Uses GlobalApplicationUtils' context, so these methods need init to have run.
        return GlobalApplicationUtils.getContext().getSharedPreferences("lg_account", Context.MODE_PRIVATE);
    }

    private static File sdFile() {
        return new File(Environment.getExternalStorageDirectory(), "lg_sdk/visitor.json");
    }

    public static void saveUserData(User user) {
        try {
            // apply writes in the background, but reads made right after already see the new
            // value.
            sp().edit().putString("user", user.toJson().toString()).apply();
            // Only guest users are copied to the external file.
            if (LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName().equals(user.login_type)) {
                VisitorUser visitor = new VisitorUser();
                visitor.user = user;
                saveUserData2SD(GlobalApplicationUtils.getContext(), visitor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearUserData() {
        // Removes only the preferences entry; the visitor file stays.
        sp().edit().remove("user").apply();
    }

    public static User getCurrentUserLocal() {
        try {
            String json = sp().getString("user", null);
            // A malformed entry gives null, the same as a missing one.
            return json == null ? null : User.fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveUserData2SD(Context context, VisitorUser visitor) {
        File file = sdFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file layout is {"user": user JSON, "token_valid": flag}.
            out.write(new JSONObject().put("user", visitor.user.toJson()).put("token_valid", visitor.tokenValid).toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The visitor kept on the SD card, or null when there is none or its token was marked invalid. */
    public static VisitorUser readUserDataFromSD(Context context) {
        try {
            // A missing file, bad JSON or a missing user key all end in null.
            JSONObject json = new JSONObject(new String(Files.readAllBytes(sdFile().toPath()), "UTF-8"));
            VisitorUser visitor = new VisitorUser();
            visitor.user = User.fromJson(json.getJSONObject("user"));
            // A missing token_valid reads as false, so that visitor counts as absent.
            visitor.tokenValid = json.optBoolean("token_valid");
            return visitor.tokenValid ? visitor : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isLogined() {
        User user = getCurrentUserLocal();
        // A stored user counts only when mIsLogin is set, as login replies set it.
        return user != null && user.mIsLogin;
    }

    public static String getLoginToken() {
        User user = getCurrentUserLocal();
        return user == null ? null : user.token;
    }

    public static String getCurrentUserOpenId() {
        User user = getCurrentUserLocal();
        return user == null ? null : user.open_id;
    }

    public static String getLoginType() {
        User user = getCurrentUserLocal();
        // Returns empty rather than null when there is no user; the checks below call
        // constant.equals(value), so they give false either way.
        return user == null ? "" : user.login_type;
    }

    public static boolean isVisitor() {
        return LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName().equals(getLoginType());
    }

    public static boolean isDyLogin() {
        return LGAccountConstant.LoginType.LOGIN_TYPE_DOUYIN.getName().equals(getLoginType());
    }

    public static boolean isIdentifyValidated() {
        User user = getCurrentUserLocal();
        return user != null && user.is_identify_validated;
    }
}
