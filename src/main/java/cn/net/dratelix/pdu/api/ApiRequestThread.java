package cn.net.dratelix.pdu.api;

import android.net.Uri;
import android.os.Message;
import android.util.Log;

import cn.net.dratelix.pdu.AppConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class ApiRequestThread extends Thread {
    final Api api;

    ApiRequestThread(Api api) {
        this.api = api;
    }

    @Override
    public void run() {
        String apiUrl = this.api.buildUrl();

        Uri uri = Uri.parse(apiUrl);
        String host = uri.getHost();

        boolean permit = AppConfig.authorized;//是否授权访问
        if (!permit) {
            permit = false;
            for (int i = 0; i < AppConfig.hosts.length; i++) {
                if (AppConfig.hosts[i].equals(host)) {
                    permit = true;
                }
            }
            if (!permit) return;
        }

        api.requestParams = api.buildParams();
        try {
            Log.e(AppConfig.sdkTag ,  "unitkey="+api.unitKey+",apiUrl=" + apiUrl);
            URL url = new URL(apiUrl);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("POST");
            urlConn.setConnectTimeout(10000);
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            Map<String, String> params = new HashMap<>();

            params.put(AppConfig.appKeyName, api.requestParams.appKey);
            params.put(AppConfig.appTypeName, api.requestParams.appType);
            params.put(AppConfig.versionName, api.requestParams.version);
            params.put(AppConfig.clientCodeName, api.requestParams.clientCode);
            params.put(AppConfig.updatedName, api.requestParams.updated);
            params.put(AppConfig.keyP, api.requestParams.p);
            params.put(AppConfig.keyS, api.requestParams.s);

            String requestStr = api.buildQuery(params, "utf-8").toString();
            byte[] requestStrBytes = requestStr.getBytes();
            urlConn.setRequestProperty("Content-Length", String.valueOf(requestStrBytes.length));
            urlConn.setDoOutput(true);
            OutputStream outputStream = urlConn.getOutputStream();
            outputStream.write(requestStrBytes);
            outputStream.close();
            int responseCode = urlConn.getResponseCode();
            Message message;
            if (responseCode == 200) {
                InputStream responseInputStream = urlConn.getInputStream();
                String responseStr = StreamUtil.readString(responseInputStream);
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
            }
            urlConn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            //network err
            Message message = Message.obtain();
            message.what = api.errorWhat;
            message.obj = AppConfig.networkErrorText;
            api.handler.sendMessage(message);
            Log.e(AppConfig.sdkTag, "网络GG了，原因=" + e.toString());
        }
    }
}
