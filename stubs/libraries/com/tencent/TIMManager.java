package com.tencent;

/**
 * Plain stand-in for Tencent IM (the IM service can't be had here): a login succeeds for a
 * non-empty identifier and signature and fails otherwise; the callback runs at once.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callBack) {
        if (user.getIdentifier() == null || user.getIdentifier().isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(6017, "invalid identifier or signature");
            return;
        }
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        callBack.onSuccess();
    }
}
