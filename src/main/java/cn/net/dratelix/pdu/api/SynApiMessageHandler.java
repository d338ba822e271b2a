package cn.net.dratelix.pdu.api;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

 class SynApiMessageHandler implements Handler.Callback {
    final Syn_Api api;

     SynApiMessageHandler(Syn_Api api) {
        this.api = api;
    }

    @Override
    public boolean handleMessage(Message msg) {

        String bodyStr;
        JSONObject body;
        String code;
        switch (msg.what) {
            case 1:
                bodyStr = (String) msg.obj;
                body = JSON.parseObject(bodyStr);
                code = Pdu.dp.getJsonData(body,"rt.e");
                switch (code) {
                    case "10000":
                        String text = Pdu.dp.getJsonData(body,"rt.d.msg");
                        String cmdType = Pdu.dp.getJsonData(body,"rt.d.cmd_next.cmdType");
                        String cmdParam = Pdu.dp.getJsonData(body,"rt.d.cmd_next.param");
                        Pdu.cmd.run(this.api.activity, cmdType,cmdParam);
                        Toast.makeText( AppConfig.appContext, text, Toast.LENGTH_SHORT).show();
                            break;
                    default:
                        this.api.callBack.onResponse(bodyStr, true);
                }
                break;
            case 2:
                bodyStr = (String) msg.obj;
                this.api.callBack.onResponse(bodyStr, false);
                break;
            case 3:
                bodyStr = (String) msg.obj;
                this.api.callBack.onError(bodyStr);
        }
        return false;
    }
}
