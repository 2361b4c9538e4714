/*
 * Implements the account service as a lazily created singleton covering login, account switching,
 * visitor binding, and logged-in requests such as account info, unbinding, closing the account and
 * changing the nickname. Each login-style entry point first runs gates in a fixed order: mock test
 * data, the activity, SDK initialization and the no-user-login config. It then picks a flow from
 * the login config, either silent or dialog, and hands off to AccountRequester or a fragment.
 * Every successful login goes through saveAndHandleLoginSuccess, which saves the user and runs a
 * nickname step and a real-name gate before the static global callback hears of it. Failures pass
 * through handleLoginError to detection reporting and the same callback. An integer loginType is
 * threaded throughout: 1 for login, 2 for visitor binding, 3 for switching, as the detection
 * messages show.
 */
package com.ss.union.game.sdk.account.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.account.impl.BDAccountDelegateInner;
import com.bytedance.sdk.account.platform.api.IAccountSettingsService;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.onekey.IOnekeyMonitor;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;
import com.ss.android.account.TTAccountInit;
import com.ss.android.token.TTTokenConfig;
import com.ss.android.token.TTTokenManager;
import com.ss.union.game.sdk.account.LGSDKAccountService;
import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.ILoginBoxPopCallBack;
import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.event.LoginEventReporter;
import com.ss.union.game.sdk.account.fragment.SwitchUserWarningFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyBindFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyLoginFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.account.request.AccountRequester;
import com.ss.union.game.sdk.account.request.LoginCallback;
import com.ss.union.game.sdk.account.result.AccountErrorCode;
import com.ss.union.game.sdk.account.toast.LoginFailToast;
import com.ss.union.game.sdk.account.toast.SplashToast;
import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.error_convert.entity.ErrorConvertEntity;
import com.ss.union.game.sdk.core.base.debug.error_convert.impl.ErrorConvertServiceImpl;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.punish.impl.GPServiceImpl;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.TestToolsSp;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;
import com.ss.union.game.sdk.core.vapp.VLog;
import com.ss.union.game.sdk.core.vapp.VUserInfoManager;
import com.ss.union.game.sdk.log.SdkLogger;
import com.ss.union.game.sdk.nick.NickNameManager;
import com.ss.union.game.sdk.nick.callback.NickNameFinishCallback;
import com.ss.union.game.sdk.realname.RealNameManager;
import com.ss.union.game.sdk.vcenter.VCenterManager;
import com.ss.union.game.sdk.vcenter.account.intercept.AutoLoginInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AccountServiceImpl implements LGSDKAccountService {
    /**
     * Static and public, so the value passed to setGlobalLoginBoxPopCallBack can be read by any
     * class without going through the singleton; this class only assigns it.
     */
    public static ILoginBoxPopCallBack loginBoxPopCallBack;
    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * reference to an instance whose construction is not yet visible.
     */
    private static volatile AccountServiceImpl instance;
    /**
     * Shared target for every success and failure notification. While it is null,
     * notifyLoginSuccess and notifyLoginFailure notify nobody, and mockLoginIfEnabled always
     * declines to mock.
     */
    private static LGGlobalLoginCallback globalLoginCallback;

    /**
     * Minimum gap between accepted clicks, read only by isClickTooFast together with
     * lastClickTime.
     */
    private static final int CLICK_INTERVAL_MS = 1000; // 点击间隔（1秒）
    private long lastClickTime = 0;

    private AccountServiceImpl() {
    }

    /**
     * Double-checked locking: the unsynchronized first test keeps later calls lock-free, and the
     * second test inside the lock stops two racing threads from both constructing an instance.
     */
    public static AccountServiceImpl getInstance() {
        if (instance == null) {
            synchronized (AccountServiceImpl.class) {
                if (instance == null) {
                    instance = new AccountServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * The listener runs the setup below each time the app-log ids change, not just once. When
     * accountDisabled is set, it is checked first and logs its own code, so the account and
     * one-key setup never runs. The mobile-login switch is checked only after that.
     */
    public void registerAppLogListener() {
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String duid) {
                if (SdkServiceConfig.getDefault().accountComponentConfig.accountDisabled) {
                    SdkLogger.log("code = 7001000---msg = 线上关闭账号功能");
                    return;
                }

                if (SdkServiceConfig.getDefault().accountComponentConfig.mobileLoginDisabled) {
                    SdkLogger.log("code = 7001002---msg = 线上关闭手机号");
                    return;
                }

                // 初始化账号与token管理器
                initAccountAndTokenManager();

                //初始化一键登录配置
                initOneKeyLoginConfig();
            }
        });
    }

    /**
     * 初始化账号与token管理器
     */
    private void initAccountAndTokenManager() {
        // Account initialization runs before the token manager is configured. Both run before the
        // one-key setup in the listener.
        TTAccountInit.init(new AccountInitConfig());

        // The token manager gets a single-host list built from whatever domain LGUris reports at
        // the moment the ids change. Token signing is also switched on.
        List<String> hosts = new ArrayList<>();
        hosts.add(LGUris.getCurrentDomain());

        TTTokenConfig tokenConfig = new TTTokenConfig().addHostList(hosts).setTokenSign(true);
        TTTokenManager.initialize(GlobalApplicationUtils.getContext(), tokenConfig);
    }

    /**
     * 传入运营商AppID和AppKey字段；
     * 调用AuthorizeFramework初始化；
     * 动态调整Settings控制本能力的开关；
     */
    private void initOneKeyLoginConfig() {
        // The outer try logs and swallows any exception from building the config or initializing
        // AuthorizeFramework, so a failure here does not escape into the id-change listener. In
        // that case one-key login simply stays uninitialized.
        try {
            // The monitor forwards every one-key event name and payload unchanged to the app log
            // as a v3 event.
            OnekeyLoginConfig config = new OnekeyLoginConfig(new IOnekeyMonitor() {
                @Override
                public void onEvent(String eventName, JSONObject jsonObject) {
                    AppLogManager.getInstance().onEventV3(eventName, jsonObject);
                }
            })
                    .setCMSetting(ConfigManager.LoginConfig.oneKeyCMAppID(), ConfigManager.LoginConfig.getOneKeyCMAppKey()) // 移动
                    .setCUSetting(ConfigManager.LoginConfig.oneKeyCUAppID(), ConfigManager.LoginConfig.getOneKeyCUAppKey()) // 联通
                    .setCTSetting(ConfigManager.LoginConfig.oneKeyCTAppID(), ConfigManager.LoginConfig.getOneKeyCTAppKey()); // 电信
            AuthorizeFramework.init(GlobalApplicationUtils.getContext(), new OnekeyLoginServiceIniter[]{new OnekeyLoginServiceIniter(config)});

            // If no settings service is returned, the settings update is skipped. The inner try
            // means bad JSON in ONE_KEY_LOGIN_SETTING only prints a stack trace and leaves the
            // framework initialization in place.
            IAccountSettingsService service = BDAccountDelegateInner.getSettingsInstance(GlobalApplicationUtils.getContext());
            if (service != null) {
                try {
                    service.updateSettings(new JSONObject(LGAccountConstant.ONE_KEY_LOGIN_SETTING));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            SdkLogger.log("initOneKeyLoginConfig() exception:" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void setGlobalLoginCallback(LGGlobalLoginCallback callback) {
        globalLoginCallback = callback;
    }

    @Override
    public void setGlobalLoginBoxPopCallBack(ILoginBoxPopCallBack dialogCallBack) {
        loginBoxPopCallBack = dialogCallBack;
    }

    /**
     * The gates run in this order: mock data (checked even before a null activity), null activity
     * (-203), SDK not initialized (-204), then no-user-login (-203), all reported with loginType
     * 1. If the config is neither silent nor dialog, nothing further happens and no callback
     * fires.
     */
    @Override
    public void normalLogin(Activity activity) {

        //模拟登录数据
        if (mockLoginIfEnabled(1)) {
            SdkLogger.log("mock login data");
            return;
        }

        if (activity == null) {
            handleLoginError(-203, "参数错误", 1);
            return;
        }

        if (!LGSDKCore.isSdkInitSuccess()) {
            handleLoginError(-204, "SDK还未初始化完成", 1);
            SdkLogger.log("SDK has not yet been initialized");
            return;
        }

        SdkLogger.log("normalLogin(), is Slient Mode:" + ConfigManager.LoginConfig.isSilentLogin() + "," +
                "did ready:" + !TextUtils.isEmpty(AppLogManager.getInstance().getDid()));
        // A PASS detection is recorded for the login call before the no-user-login check. A later
        // failure therefore leaves both a PASS and a FAIL record.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "登录接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);

        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            SdkLogger.log("login config isNoUseLogin return");
            handleLoginError(-203, "参数错误", 1);
            return;
        }
        //静默登录
        if (ConfigManager.LoginConfig.isSilentLogin()) {
            loginInSilentMode(activity);

        } else if (ConfigManager.LoginConfig.isDialogLogin()) {
            loginInPopMode(activity);
        }
    }

    /**
     * 弹窗登录流程
     *
     * @param activity
     */
    private void loginInPopMode(Activity activity) {
        if (LGAccountDataUtil.isLogined()) {
            //判断是否拦截自动登录
            VCenterManager.getInstance().checkAutoLoginIntercept(new AutoLoginInterceptor.Callback() {
                @Override
                public void onResult(final boolean intercept) {
                    //拦截自动登录则展示弹窗，否则使用本地token自动登录
                    VLog.Account.d("拦截自动结果: " + intercept);
                    if (intercept) {
                        OneKeyLoginFragment.show(null, true, false);
                    } else {
                        SdkLogger.log("pop mode Auto Login");
                        autoLoginWithToken(LGAccountDataUtil.getLoginToken());
                    }
                }
            });

        } else {
            SdkLogger.log("pop mode OneKey login");
            OneKeyLoginFragment.show(null, true, false);
        }
    }

    /**
     * 静默登录流程
     *
     * @param activity
     */
    private void loginInSilentMode(Activity activity) {
        if (LGAccountDataUtil.isLogined()) {
            SdkLogger.log("slient mode Local Auto Login");
            autoLoginWithToken(LGAccountDataUtil.getLoginToken());
            return;
        }

        // 本地未登录，尝试使用SD卡中的用户数据自动登录，否则游客静默登录
        VisitorUser user = LGAccountDataUtil.readUserDataFromSD(activity);
        if (user == null) {
            SdkLogger.log("slient mode Visitor Login");
            visitorLogin();
        } else {
            SdkLogger.log("slient mode SD Auto Login");
            autoLoginWithToken(user.user.token);
        }
    }


    /**
     * The failure event is recorded before branching, so code 50000 counts as a login failure even
     * though it leads to a retry rather than an error.
     */
    private void visitorLogin() {
        AccountRequester.visitorLogin(new LoginCallback() {
            @Override
            public void onFail(int code, String msg) {
                PageStater.V1.onEvent("login_fail", LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName(), "auto", code);
                //需要实名认证，认证成功后重新进行游客登录
                if (code == 50000) {
                    verifyRealNameThenVisitorLogin();
                    return;
                }

                SdkLogger.log("handleMsg() visitor login fail code:" + code + ",msg:" + msg);
                // The toast depends on the config, but handleLoginError and the failure report
                // below run whatever the config says.
                if (ConfigManager.LoginConfig.canShowToastWhenSilentLoginFail()) {
                    //静默登录失败提示
                    LoginFailToast.show(code, msg);
                }

                handleLoginError(code, msg, 1);
                LoginEventReporter.reportLoginResult("auto", false, code);
            }

            @Override
            public void onSuccess(User user) {
                // Success goes through the shared save, nickname and real-name pipeline with
                // loginType 1 before the auto-login result is reported.
                saveAndHandleLoginSuccess(user, 1);
                LoginEventReporter.reportLoginResult("auto", true, 0);
            }
        });
    }

    /**
     * 静默登录的实名鉴权驱动
     */
    public void verifyRealNameThenVisitorLogin() {
        RealNameManager.getInstance().verifyRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealVerified, boolean isAdult, LGRealNameRewardInfo info) {
                visitorLogin();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                //实名鉴权没有通过不再进行游客登陆
            }
        });
    }

    /**
     * The new_auto_login event is logged before the request is sent. The login type in that event
     * comes from stored account data, not from the token argument.
     */
    private void autoLoginWithToken(String token) {
        PageStater.V1.onEvent("new_auto_login", LGAccountDataUtil.getLoginType());
        AccountRequester.autoLogin(token, new LoginCallback() {
            @Override
            public void onFail(int code, String msg) {
                // These four codes are treated as an invalid login state. Instead of reporting an
                // error, they fall back to the one-key login dialog. Every other code goes to
                // handleLoginError.
                if (code == 10000 ||
                        code == 10001 ||
                        code == 10010 ||
                        code == 10012) {
                    //登录态无效

                    //自动登录失败提示
                    if (ConfigManager.LoginConfig.canShowToastWhenSilentLoginFail()) {
                        // Code 10012 never shows a toast. It only produces a log line, even when
                        // toasts are enabled.
                        if (code != 10012) {
                            LoginFailToast.show(code, msg);
                        }
                    }
                    if (code == 10012) {
                        SdkLogger.log("login fail,appId not match openid : GameSdk 自动登录");
                    }
                    //将SD卡中的用户token标记为无效
                    if (LGAccountDataUtil.getCurrentUserLocal() == null) {
                        VisitorUser user = LGAccountDataUtil.readUserDataFromSD(GlobalApplicationUtils.getContext());
                        if (user != null) {
                            user.tokenValid = false;
                            LGAccountDataUtil.saveUserData2SD(GlobalApplicationUtils.getContext(), user);
                        }
                    }

                    // This branch does not call handleLoginError, so globalLoginCallback gets no
                    // failure for the invalid-token codes; the dialog takes over instead.
                    OneKeyLoginFragment.show(null, true, true);
                    SdkLogger.log("handleMsg() auto login fail ,token invalid and go to pop login");

                } else {
                    //登录失败提示Toast
                    if (ConfigManager.LoginConfig.canShowToastWhenSilentLoginFail()) {
                        LoginFailToast.show(code, msg);
                    }
                    handleLoginError(code, msg, 1);
                }

                // Both failure branches reach these reports, and the login_fail event carries the
                // extra value 6L.
                LoginEventReporter.reportLoginResult("auto", false, code);
                PageStater.V1.onEvent("login_fail", LGAccountDataUtil.getLoginType(), "auto", code, 6L);
            }

            @Override
            public void onSuccess(User user) {
                // The auto-login result and login_success events fire right after
                // saveAndHandleLoginSuccess returns. The nickname and real-name steps inside it
                // may still be pending.
                saveAndHandleLoginSuccess(user, 1);
                LoginEventReporter.reportLoginResult("auto", true, 0);
                PageStater.V1.onEvent("login_success", LGAccountDataUtil.getLoginType(), "auto");
            }
        });
    }

    /**
     * Uses the same gate order as normalLogin with loginType 3. Here the PASS detection is
     * recorded only after the no-user-login check passes. A caller who is not logged in gets
     * UN_LOGIN through handleLoginError.
     */
    @Override
    public void switchAccount(Activity activity) {

        //模拟切换数据
        if (mockLoginIfEnabled(3)) {
            SdkLogger.log("mock switch data");
            return;
        }

        if (activity == null) {
            handleLoginError(-203, "参数错误", 3);
            return;
        }

        if (!LGSDKCore.isSdkInitSuccess()) {
            handleLoginError(-204, "SDK还未初始化完成", 3);
            SdkLogger.log("SDK has not yet been initialized");
            return;
        }

        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            SdkLogger.log("switch config isNoUseLogin return");
            handleLoginError(-203, "参数错误", 3);
            return;
        }

        SdkLogger.log("switchAccount()");
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "切换账号接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);

        if (LGAccountDataUtil.isLogined()) {
            //当前账号是游客账号
            if (LGAccountDataUtil.isVisitor()) {
                //弹出切换账号操作前警告弹窗
                SwitchUserWarningFragment.show(new SwitchUserWarningFragment.Callback() {
                    @Override
                    public void onFail(int code, String error, int loginType) {
                        //返回失败回调
                        notifyLoginFailure(code, error, loginType);
                    }
                });
            } else {//普通账号走一键切换流程
                // Non-visitor accounts go directly to the one-key switch fragment. Its outcome is
                // reported by that fragment, not here.
                OneKeySwitchFragment.show(null, true);
            }
            return;
        }
        handleLoginError(AccountErrorCode.UN_LOGIN.getCode(), AccountErrorCode.UN_LOGIN.getMessage(), 3);
    }

    /**
     * Uses the same gates as normalLogin with loginType 2. It then needs a local user flagged as
     * logged in (otherwise -4001) whose login_type is the guest type (otherwise -4002) before the
     * bind fragment is shown.
     */
    @Override
    public void visitorBindAccount(Activity activity) {

        //模拟绑定数据
        if (mockLoginIfEnabled(2)) {
            SdkLogger.log("mock bind data");
            return;
        }

        if (activity == null) {
            handleLoginError(-203, "参数错误", 2);
            return;
        }

        if (!LGSDKCore.isSdkInitSuccess()) {
            handleLoginError(-204, "SDK还未初始化完成", 2);
            SdkLogger.log("SDK has not yet been initialized");
            return;
        }

        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            SdkLogger.log("bind config isNoUseLogin return");
            handleLoginError(-203, "参数错误", 2);
            return;
        }

        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        SdkLogger.log("visitorBindAccount()");

        User currentUser = LGAccountDataUtil.getCurrentUserLocal();
        if (currentUser == null || !currentUser.mIsLogin) {
            handleLoginError(-4001, "当前未登录，无须切换帐号", 2);
            return;
        }

        // The comparison is called on the constant, so a null login_type counts as non-guest and
        // gives -4002 instead of throwing.
        if (!LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName().equals(currentUser.login_type)) {
            handleLoginError(-4002, "绑定失败，当前不是游客身份，无须绑定", 2);
            return;
        }

        OneKeyBindFragment.show(null, true);
    }

    @Override
    public boolean isVisitor() {
        return LGAccountDataUtil.isVisitor();
    }

    /**
     * These gates run in order: SDK initialized, network available, then logged in. Each failure
     * has already notified the callback, so the method just returns. On success the requester
     * receives the same callback for the result.
     */
    @Override
    public void queryAccountInfo(IQueryAccountInfoCallback callback) {
        if (!checkSdkReadyAndNetwork(callback)) return;

        if (!checkLoggedIn(callback)) return;

        // 调用账号服务查询账号信息
        AccountRequester.queryAccountInfo(callback);
    }

    /**
     * Follows the gate pattern of queryAccountInfo, with the extra login-type check below.
     */
    @Override
    public void unBindDouyinAccount(IUnbindAccountCallback callback) {

        if (!checkSdkReadyAndNetwork(callback)) return;

        if (!checkLoggedIn(callback)) return;
        // Passing checkLoggedIn is not enough here: the login must also be a Douyin login, and a
        // non-Douyin login is reported with the same UN_LOGIN code as not being logged in.
        if (!LGAccountDataUtil.isDyLogin()) {
            if (callback != null) {
                ErrorConvertServiceImpl.getErrorConvertService().handleError(
                        new ErrorConvertEntity(
                                "04",
                                AccountErrorCode.UN_LOGIN.getCode(),
                                AccountErrorCode.UN_LOGIN.getMessage()
                        )
                );

                callback.onFail(
                        AccountErrorCode.UN_LOGIN.getCode(),
                        AccountErrorCode.UN_LOGIN.getMessage()
                );
            } else {
                Log.e("LGSDK", "callback is null...");
            }

            return;
        }

        // 调用账号服务解绑抖音账号
        AccountRequester.unbindDouyinAccount(callback);
    }

    /**
     * The no-user-login check comes after the login gate. Its -203 failure goes to the callback
     * without passing through the error conversion service, unlike the shared gates.
     */
    @Override
    public void closeAccount(ICloseAccountCallback callback) {
        if (!checkSdkReadyAndNetwork(callback)) return;

        if (!checkLoggedIn(callback)) return;

        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            if (callback != null) {
                callback.onFail(-203, "参数错误");
            }
            return;
        }

        // 调用账号服务注销账号
        AccountRequester.closeAccount(callback);
    }

    /**
     * After the shared gates, it refuses with -3 when no-user-login is on or the nickname system
     * is off. The literal 4 is passed through to NickNameManager as it stands.
     */
    @Override
    public void updateNickName(INickNameUpdate callback) {
        if (!checkSdkReadyAndNetwork(callback)) return;

        if (!checkLoggedIn(callback)) return;

        if (ConfigManager.LoginConfig.isNoUserLogin() || !ConfigManager.LoginConfig.isUseNickNameSystem()) {
            if (callback != null) {
                callback.onFail(
                        -3,
                        "该用户未开启昵称功能, 不能修改昵称"
                );
                Log.e("LGSDK", "该用户未开启昵称功能, 不能修改昵称");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return;
        }

        // 调用昵称修改接口
        NickNameManager.updateNickName(4, callback);
    }

    //--------------------------------------------------------------------------------------
    // Private methods

    /**
     * 检查SDK是否已初始化及网络是否可用
     */
    private boolean checkSdkReadyAndNetwork(IFailCallback callback) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            // 如果有 callback 就触发失败回调，没有就打印错误日志，return false
            if (callback != null) {
                ErrorConvertServiceImpl.getErrorConvertService().handleError(
                        new ErrorConvertEntity(
                                "04",
                                -204,
                                "SDK还未初始化完成"
                        )
                );

                callback.onFail(
                        -204,
                        "SDK还未初始化完成"
                );
                Log.e("LGSDK", "SDK has not yet been initialized");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            // 如果有 callback 就触发失败回调，没有就打印错误日志，return false
            if (callback != null) {

                ErrorConvertServiceImpl.getErrorConvertService().handleError(
                        new ErrorConvertEntity(
                                "04",
                                100,
                                "网络异常，请保持网络连接畅通，再重新操作"
                        )
                );
                callback.onFail(
                        100,
                        "网络异常，请保持网络连接畅通，再重新操作"
                );
                Log.e("LGSDK", "网络异常，请保持网络连接畅通，再重新操作");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        }

        return true;
    }

    /**
     * 检查用户是否已登录
     */
    private boolean checkLoggedIn(IFailCallback callback) {
        if (!LGAccountDataUtil.isLogined()) {
            if (callback != null) {
                ErrorConvertServiceImpl.getErrorConvertService().handleError(
                        new ErrorConvertEntity(
                                "04",
                                AccountErrorCode.UN_LOGIN.getCode(),
                                AccountErrorCode.UN_LOGIN.getMessage()
                        )
                );

                callback.onFail(
                        AccountErrorCode.UN_LOGIN.getCode(),
                        AccountErrorCode.UN_LOGIN.getMessage()
                );
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        }

        return true;
    }

    /**
     * Returns true for any call within CLICK_INTERVAL_MS of the last accepted one, without moving
     * the window. For example, with lastClickTime 1000: now 1500 gives 500 < 1000, so it returns
     * true and keeps 1000; now 2100 gives 1100, so it returns false and stores 2100.
     */
    private boolean isClickTooFast() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return true; // 太快
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Public so other flows can join the success pipeline. The user is saved first because the
     * nickname check reads getCurrentUserLocal rather than the user argument, so reordering would
     * test the previous account.
     */
    public void saveAndHandleLoginSuccess(User user, int loginType) {
        LGAccountDataUtil.saveUserData(user);
        reportRealNameStatus(user);

        handleNickNameThenLoginSuccess(user, loginType);
    }

    /**
     * Dereferences the user without a null check, so callers must pass a non-null user. Exactly
     * one of the two real-name events is sent per login.
     */
    private void reportRealNameStatus(User user) {
        if (user.is_identify_validated) {
            RealNameLogEvent.reportHasRealName();
        } else {
            RealNameLogEvent.reportNoRealName();
        }
    }

    /**
     * Public entry for gate and request failures. It converts the error, then
     * reportLoginFailureDetection records a FAIL matching loginType and passes the failure on to
     * notifyLoginFailure.
     */
    public void handleLoginError(int code, String msg, int loginType) {
        ErrorConvertServiceImpl.getErrorConvertService().handleError(
                new ErrorConvertEntity(
                        "04",
                        code,
                        msg
                )
        );
        // 上报登录失败检测点并回调失败
        reportLoginFailureDetection(code, msg, loginType);
    }

    /**
     * When a nickname is needed, login completion waits on NickNameFinishCallback.onFinish. Until
     * that fires, neither the real-name gate nor the success callback runs.
     */
    private void handleNickNameThenLoginSuccess(User user, int loginType) {
        // 需要设置昵称时先走昵称流程，完成后再继续登录
        if (NickNameManager.needSetNickName(LGAccountDataUtil.getCurrentUserLocal())) {
            NickNameManager.checkNickName(loginType, new NickNameFinishCallback() {
                @Override
                public void onFinish() {
                    onLoginPrepared(user, loginType);
                }
            });
        } else {
            onLoginPrepared(user, loginType);
        }
    }

    /**
     * Only onPass is overridden, so success is announced only if RealNameManager passes the check.
     * After the callback, punishment info is requested with an empty role id.
     */
    private void onLoginPrepared(final User user, final int loginType) {
        RealNameManager.getInstance().checkBeforeLoginSuccess(new RealNameManager.LoginCheckCallback() {
            @Override
            public void onPass() {
                notifyLoginSuccess(user, loginType);
                GPServiceImpl.getGPService().requestPunishmentInfoWithRoleId("");
            }
        });
    }

    /**
     * 登录回调成功
     */
    private void notifyLoginSuccess(User user, int loginType) {
        // The user is null-checked only for this log line. Later steps pass it to the global
        // callback as given.
        SdkLogger.log("loginSuccess(), user:" + (user != null ? user.open_id + ":" + user.login_type : "") + "，method：" + loginType);
        VUserInfoManager.refreshAccountVUserInfo();
        // The splash toast appears for login and switch but not for binding. It is also skipped
        // when the DanJuan virtual environment is running.
        if (loginType == 1 || loginType == 3) {
            if (!DanJuanUtils.isRunningDanJuanVirtual()) {
                SplashToast.show(ActivityUtils.getTopActivity());
                SdkLogger.log("SplashToast:show in ohayoo");
            } else {
                SdkLogger.log("SplashToast:not show");
            }
        }

        // Records the PASS detection for the success callback matching loginType. Any value
        // outside 1 to 3 records none.
        if (loginType == 1) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "登录成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        } else if (loginType == 2) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "游客绑定成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        } else if (loginType == 3) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "切换账号成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        }

        // The game's callback is invoked last, after the user-info refresh, the toast and
        // detection.
        if (globalLoginCallback != null) {
            globalLoginCallback.onSuccess(user, loginType);
        }
    }

    /**
     * 上报登录失败检测点
     */
    private void reportLoginFailureDetection(int code, String msg, int type) {
        if (type == 1) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "登录接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.FAIL);

        } else if (type == 2) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.FAIL);

        } else if (type == 3) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "切换账号接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.FAIL);
        }
        notifyLoginFailure(code, msg, type);
    }

    /**
     * 登录回调失败
     */
    private void notifyLoginFailure(int code, String msg, int loginType) {
        SdkLogger.log("loginFailure(), code: " + code + " msg: " + msg + " loginType: " + loginType);

        if (globalLoginCallback != null) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(
                    new ErrorConvertEntity(
                            "04",
                            code,
                            msg
                    )
            );

            globalLoginCallback.onFail(new LGSDKResult(code, msg), loginType);
        }

        BehaviourCheckReporter.handleAccountApiError(code, msg);
    }

    //--------------------------------------------------------------------------------------
    // 模拟登录数据

    private boolean mockLoginIfEnabled(int loginType) {
        if (TestToolsSp.mockDataEnable()) {
            int code = getMockFailureCode(loginType);
            String msg = getMockFailureMessage(loginType);

            if (globalLoginCallback == null || TextUtils.isEmpty(msg)) {
                return false;
            }

            // Mock code 0 saves an empty user marked as logged in and reports success straight to
            // the callback. This skips the nickname, real-name and detection steps of the real
            // pipeline.
            if (code == 0) {
                User user = new User();
                user.mIsLogin = true;
                LGAccountDataUtil.saveUserData(user);
                globalLoginCallback.onSuccess(user, loginType);

            } else {
                ErrorConvertServiceImpl.getErrorConvertService().handleError(
                        new ErrorConvertEntity(
                                "04",
                                code,
                                msg
                        )
                );

                globalLoginCallback.onFail(new LGSDKResult(code, msg), loginType);
            }
            return true;
        }
        return false;
    }

    /**
     * Types 2 and 3 pick the bind and switch codes. Type 1 and any other value fall to the login
     * code. getMockFailureMessage mirrors this mapping, so code and message always come from the
     * same setting.
     */
    private int getMockFailureCode(int loginType) {
        switch (loginType) {
            case 2:
                return TestToolsSp.getBindFailureCode();
            case 3:
                return TestToolsSp.getSwitchFailureCode();
            default:
                return TestToolsSp.getLoginFailureCode();
        }
    }

    private String getMockFailureMessage(int loginType) {
        switch (loginType) {
            case 2:
                return TestToolsSp.getBindFailureMessage();
            case 3:
                return TestToolsSp.getSwitchFailureMessage();
            default:
                return TestToolsSp.getLoginFailureMessage();
        }
    }
}
