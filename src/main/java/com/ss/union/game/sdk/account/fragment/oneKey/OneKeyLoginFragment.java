/*
 * Runs the carrier one-key dialog and turns its outcome into one account-service call. open picks
 * a host, shows the dialog and notifies the login-box listener. onCreateDialog reads the masked
 * number and, on confirm, sends the carrier token through AccountRequester.oneKey, whose reply
 * goes to saveAndHandleLoginSuccess or handleLoginError. Every other way out runs close, and the
 * finished flag lets it report a cancel only once and never after a confirm.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.account.request.AccountRequester;
import com.ss.union.game.sdk.account.request.LoginCallback;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The carrier one-key dialog: shows this device's masked number and, confirmed, logs in (1),
 * binds (2) or switches (3) with the carrier token. Closing it reports a failure.
 */
public class OneKeyLoginFragment extends DialogFragment {
    /**
     * Both arrays are indexed by loginType - 1, so loginType must be 1, 2 or 3; for example, 3
     * gives "switch" and the switch title.
     */
    private static final String[] TYPES = {"login", "bind", "switch"};
    private static final String[] TITLES = {"本机号码一键登录", "绑定本机号码", "切换到本机号码账号"};
    /**
     * Package-private so the bind and switch subclasses can set it to 2 or 3 before calling open.
     */
    int loginType = 1;
    /**
     * Set only by show; when true, it puts an expired-login line above the number.
     */
    private boolean tokenInvalid;
    private boolean finished;

    public static void show(Activity activity, boolean cancelable, boolean tokenInvalid) {
        OneKeyLoginFragment fragment = new OneKeyLoginFragment();
        fragment.tokenInvalid = tokenInvalid;
        fragment.open(activity, cancelable);
    }

    void open(Activity activity, boolean cancelable) {
        Activity host = activity != null ? activity : ActivityUtils.getTopActivity();
        if (host == null) {
            // With no host there is no dialog, so the attempt is reported as a cancel for this
            // loginType.
            close();
            return;
        }
        // Must be set before show; when false, back and outside taps are ignored and only the
        // buttons end the dialog.
        setCancelable(cancelable);
        // The tag carries the type, for example lg_one_key_3 for a switch.
        show(host.getFragmentManager(), "lg_one_key_" + loginType);
        if (AccountServiceImpl.loginBoxPopCallBack != null) {
            AccountServiceImpl.loginBoxPopCallBack.onLoginBoxPop();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final OnekeyLoginServiceIniter service = AuthorizeFramework.getOnekeyService();
        String phone = service == null ? null : service.getMaskedPhone();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(TITLES[loginType - 1])
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        close();
                    }
                });
        // Without a number there is no confirm button, only close, which reports a cancel.
        if (phone == null) {
            return builder.setMessage("无法获取本机号码，请检查SIM卡").create();
        }
        return builder.setMessage((tokenInvalid ? "登录已失效，请重新登录\n" : "") + "本机号码 " + phone)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before the request so that a later close reports no cancel for this
                        // dialog.
                        finished = true;
                        // oneKey also sends the stored login token, and its reply comes back on
                        // the main thread.
                        AccountRequester.oneKey(TYPES[loginType - 1], service.getCarrierToken(), new LoginCallback() {
                            @Override
                            public void onSuccess(User user) {
                                AccountServiceImpl.getInstance().saveAndHandleLoginSuccess(user, loginType);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                AccountServiceImpl.getInstance().handleLoginError(code, msg, loginType);
                            }
                        });
                    }
                }).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        close();
    }

    private void close() {
        if (!finished) {
            finished = true;
            AccountServiceImpl.getInstance().handleLoginError(-1, "用户取消", loginType);
        }
    }
}
