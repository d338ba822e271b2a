/*
 * Wraps login and logout for the Tencent IM SDK. loginIm builds a TIMUser from the class's account
 * type and app id constants plus the caller's identifier. It then passes that user, the signature
 * and the callback to the TIMManager singleton.
 */
package cn.net.eldatia.dratelix.futures.utils.business;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

/**
 * 用户登录业务
 */
public class LoginBusiness {
    private static final String TAG = "LoginBusiness";
    // IM 服务的账号类型与应用 id
    private static final int APP_TYPE = 0;
    private static final int SDK_APPID = 0;

    private LoginBusiness() {
    }

    /**
     * 连接im服务器
     *
     * @param identify 用户名
     * @param userSign 用户签名
     * @param callBack 连接im服务器的回调
     */
    public static void loginIm(String identify, String userSign, TIMCallBack callBack) {
        // With a null identifier or signature it returns at once, and the callback is never
        // invoked.
        if (identify == null || userSign == null) return;
        TIMUser user = new TIMUser();
        // The user object takes both numbers as strings, while login takes SDK_APPID as an int.
        user.setAccountType(String.valueOf(APP_TYPE));
        user.setAppIdAt3rd(String.valueOf(SDK_APPID));
        user.setIdentifier(identify);

        //发起登录请求
        TIMManager.getInstance().login(SDK_APPID, user, userSign, callBack);

    }

    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }

}
