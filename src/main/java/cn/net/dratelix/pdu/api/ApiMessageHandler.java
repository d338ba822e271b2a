/*
 * Delivers an Api result to its callback on the thread of the Handler that uses this Callback: the
 * message's what selects onResponse with true or false, or onError, and obj carries the text.
 */
package cn.net.dratelix.pdu.api;

import android.os.Handler;
import android.os.Message;

/**
 * 在主线程把 Api 的结果交给回调：1 成功且已写入数据池，2 成功但未写入，3 出错
 */
class ApiMessageHandler implements Handler.Callback {
    final Api api;

    ApiMessageHandler(Api api) {
        this.api = api;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String bodyStr = (String) msg.obj;
        // Any other what is ignored; returning false lets the Handler's own handleMessage run as
        // well.
        switch (msg.what) {
            case 1:
                this.api.callBack.onResponse(bodyStr, true);
                break;
            case 2:
                this.api.callBack.onResponse(bodyStr, false);
                break;
            case 3:
                this.api.callBack.onError(bodyStr);
        }
        return false;
    }
}
