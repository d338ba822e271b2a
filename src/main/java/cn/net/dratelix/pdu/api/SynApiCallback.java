package cn.net.dratelix.pdu.api;

import android.os.Message;
import android.util.Log;

import cn.net.dratelix.pdu.AppConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class SynApiCallback implements Callback {
    final Syn_Api api;

    SynApiCallback(Syn_Api api) {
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
        Message message;
        if (response.code() == 200) {
            String responseStr = response.body().string();
            String decryptResponseStr = api.decrypt(responseStr.getBytes());
            boolean cached = api.saveToCache(decryptResponseStr);
            message = Message.obtain();
            message.what = cached ? api.successWhat : api.failWhat;
            message.obj = decryptResponseStr;
            api.handler.sendMessage(message);
        } else {
            message = Message.obtain();
            message.what = api.errorWhat;
            message.obj = AppConfig.serverBusyText;
            api.handler.sendMessage(message);
            response.close();
        }
    }
}
