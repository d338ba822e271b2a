package com.tencent;

/**
 * Stand-in for Tencent IM's callback (the IM service can't be had here).
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
