/*
 * Entry screen that only dispatches the open command for the portal unit and finishes at once, so
 * it does not stay in the back stack.
 */
package cn.net.eldatia.dratelix.futures.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;

/**
 * 启动页：打开 portal 单元后结束
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pdu.cmd.run(this, "openUnit", CommonUtil.genClickEventJson("portal", null, ""));
        finish();
    }
}
