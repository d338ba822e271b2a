package cn.net.dratelix.pdu.api;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.CryptoUtil;
import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Syn_Api {
    String unitKey;
    private String action;
    String rawParams;
    Activity activity;
    ApiCallBack callBack;
    int successWhat = 1;
    int failWhat = 2;
    int errorWhat = 3;
    Handler handler = new Handler(new SynApiMessageHandler(this));
    private OkHttpClient httpClient;
    RequestParams requestParams;
    private String updated;

    public Syn_Api(String unitKey, String action, String rawParams, ApiCallBack callBack) {
        this.unitKey = unitKey;
        this.action = action;
        this.rawParams = rawParams;
        this.callBack = callBack;
    }
    public Syn_Api(String unitKey, String action, String rawParams, ApiCallBack callBack, Activity activity) {
        this.unitKey = unitKey;
        this.action = action;
        this.rawParams = rawParams;
        this.callBack = callBack;
        this.activity = activity;
    }

    final String buildUrl() {
        String apiUrl = Pdu.dp.get(AppConfig.synApiUrlFormatKey);
        if (TextUtils.isEmpty(apiUrl)) { // 本地配置为空时，先写入默认配置再读取
            this.saveToCache(AppConfig.dpConfigSyn);
            apiUrl = Pdu.dp.get(AppConfig.synApiUrlFormatKey);
        }
        String url = Pdu.dp.str(apiUrl).replace(AppConfig.unitKeyPlaceholder, this.unitKey);
        if (TextUtils.isEmpty(action)) action = AppConfig.initMethodName;
        url = url.replace(AppConfig.actionPlaceholder, action);
        url = url.replace(AppConfig.appKeyPlaceholder, AppConfig.unitSuffix);
        return url;
    }

    private static String encrypt(String str) {
        if (TextUtils.isEmpty(str)) return "";
        String enStr = CryptoUtil.encrypt(str.getBytes());
        if (TextUtils.isEmpty(enStr)) return "";
        return enStr;
    }

    String decrypt(byte[] data) {
        String str = CryptoUtil.decrypt(data);
        if (TextUtils.isEmpty(str)) return "";
        return str;
    }

    final StringBuffer buildQuery(Map<String, String> params, String charset) {
        StringBuffer param = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                param.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), charset))
                        .append("&");
            }
            param.deleteCharAt(param.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    final RequestParams buildParams() {
        updated =  Pdu.dp.get(AppConfig.synApiStatusUpdatedKey);
        JSONArray jsonArray = this.genSubmitQueueArray(this.unitKey);
        String submitQueue = jsonArray != null && jsonArray.size() > 0 ? jsonArray.toJSONString() : "";
        final RequestParams params = new RequestParams();
        params.appKey = Pdu.app.getRealAppkey();
        params.appType =Pdu.app.getAppType();
        params.version = AppConfig.channel;
        params.clientCode = AppConfig.clientCode;
        params.updated = updated;
        params.p = encrypt(this.rawParams);
        params.s = encrypt(submitQueue);

        return params;
    }

    final boolean saveToCache(final String apiStr) {
        boolean saved = false;
        try {
            saved = Pdu.dp.update(apiStr);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    /**
     * 汇总待提交队列：全局 all 项与当前 unitKey 的项
     *
     * @param unitKey 当前单元的 key
     * @return 待提交队列；本地无 "s" 数据时返回 null
     */
    public JSONArray genSubmitQueueArray(String unitKey) {
        String dataStr = Pdu.dp.get("s");
        if (TextUtils.isEmpty(dataStr)) return null;
        List<Object> queueArray = new ArrayList<>();
        JSONObject data = JSON.parseObject(dataStr);

        JSONObject allData = data.getJSONObject("all");
        if (allData != null) {
            Iterator iterator = allData.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject value = allData.getJSONObject(key);
                Map<String, Object> item = new HashMap<>();
                item.put("k", "s.all." + key);
                Map<String, Object> detail = new HashMap<>();
                detail.put("action", value.getString("action"));
                detail.put("value", value);
                JSONObject detailData = new JSONObject(detail);
                item.put("v", detailData);
                JSONObject itemData = new JSONObject(item);
                queueArray.add(itemData);
            }
        }

        JSONObject unitData = data.getJSONObject(unitKey);
        if (unitData != null) {
            Iterator iterator = unitData.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject value = unitData.getJSONObject(key);
                Map<String, Object> item = new HashMap<>();
                item.put("k", "s." + unitKey + "." + key);
                Map<String, Object> detail = new HashMap<>();
                detail.put("action", value.getString("action"));
                detail.put("value", value);
                JSONObject detailData = new JSONObject(detail);
                item.put("v", detailData);
                JSONObject itemData = new JSONObject(item);
                queueArray.add(itemData);
            }
        }

        return new JSONArray(queueArray);
    }

    public void request() {
        SynApiRequestThread requestThread = new SynApiRequestThread(this);
        requestThread.start();
    }

    public void requestWithOkHttp() {
        String apiUrl = this.buildUrl();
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
        this.requestParams = this.buildParams();
        Log.e(AppConfig.sdkTag ,  "unitkey="+unitKey+",apiUrl=" + apiUrl);

        httpClient = new OkHttpClient();

        FormBody requestBody = new FormBody.Builder()
                .add(AppConfig.appKeyName, this.requestParams.appKey)
                .add(AppConfig.appTypeName, this.requestParams.appType)
                .add(AppConfig.versionName, this.requestParams.version)
                .add(AppConfig.clientCodeName, this.requestParams.clientCode)
                .add(AppConfig.updatedName, this.requestParams.updated)
                .add(AppConfig.keyP, this.requestParams.p)
                .add(AppConfig.keyS, this.requestParams.s)
                .build();
        Request request = new Request.Builder()
                .url(apiUrl)
                .post(requestBody)
                .build();

        httpClient.newCall(request).enqueue(new SynApiCallback(this));
    }

}
