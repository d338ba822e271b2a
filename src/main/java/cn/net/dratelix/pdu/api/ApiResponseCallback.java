/*
 * Turns an OkHttp outcome into a Message and posts it through api.handler, so the ApiCallBack runs
 * on that handler's thread rather than on OkHttp's. Network failures and non-200 statuses become
 * an error message with fixed texts, and a 200 body is decrypted, saved and tagged by whether
 * saving succeeded.
 */
package cn.net.dratelix.pdu.api;

import android.os.Message;
import android.util.Log;

import cn.net.dratelix.pdu.AppConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Api.requestWithOkHttp 的 OkHttp 回调：解密返回体、写入数据池，再交给 ApiMessageHandler
 */
class ApiResponseCallback implements Callback {
    final Api api;

    ApiResponseCallback(Api api) {
        this.api = api;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Message message = Message.obtain();
        message.what = api.errorWhat;
        message.obj = AppConfig.networkErrorText;
        api.handler.sendMessage(message);
        Log.e(AppConfig.sdkTag, "网络GG了，原因=" + e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Message message = Message.obtain();
        // Only status 200 counts as success; any other code, including other 2xx codes, is
        // reported as server busy.
        if (response.code() == 200) {
            String decryptResponseStr = api.decrypt(response.body().string().getBytes());
            // The result of saveToCache alone chooses between successWhat and failWhat; the
            // decrypted text is sent in both cases.
            message.what = api.saveToCache(decryptResponseStr) ? api.successWhat : api.failWhat;
            message.obj = decryptResponseStr;
        } else {
            message.what = api.errorWhat;
            message.obj = AppConfig.serverBusyText;
            response.close();
        }
        api.handler.sendMessage(message);
    }
}
