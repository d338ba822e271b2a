/*
 * Keeps a per-app list of blocked entries, each an object holding an se_id, stored through Pdu.dp
 * at l.<appkey>.exam.block. A single lazily created instance fixes the write path when it is
 * built. add, delete and isCheck each run check() first so the exam node and its block array
 * exist, then reload the whole l.<appkey> object before reading.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.util;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ExamBlockUtil {
    public static String TAG = "ExamBlockUtil";
    private static ExamBlockUtil examblock = null;

    private String examBlockPath;
    private JSONObject lJsonObj;

    private ExamBlockUtil() {
        // Built from the app key once, while the reads look the key up again on every call.
        examBlockPath = "l." + Pdu.app.getAppkey() + ".exam";
        check();
    }

    public static ExamBlockUtil getInstance() {
        // 注意double check
        if (examblock == null) {
            synchronized (ExamBlockUtil.class) {
                if (examblock == null)
                    examblock = new ExamBlockUtil();
            }
        }

        return examblock;
    }

    private JSONObject getLocalObj() {
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        return lJsonObj;
    }

    public void add(String se_id) {
        check();
        lJsonObj = getLocalObj();
        JSONArray examArr = lJsonObj.getJSONObject("exam").getJSONArray(
                "block");
        JSONObject examObj = new JSONObject();
        examObj.put("se_id", se_id);
        // Duplicates are kept: adding b to [a] gives [a, b], and adding b again gives [a, b, b].
        examArr.add(examObj);
        Map<String, Object> map = new HashMap<>();
        map.put("block", examArr);
        // Writes the exam node with only block in it, replacing any other keys stored there.
        Pdu.dp.set(examBlockPath, new JSONObject(map));

    }

    public void delete(String se_id) {
        check();
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        String examStr = JsonUtil.getJsonData(lJsonObj, "exam.block");
        JSONArray examArr = JsonUtil.toJSONArray(examStr);
        for (int i = 0; i < examArr.size(); i++) {
            if (examArr.getJSONObject(i).getString("se_id").equals(se_id)) {
                examArr.remove(i);
                // Removal shifts the next entry into index i, so it is checked again; deleting a
                // from [a, a, b] leaves [b].
                i--;
            }
        }
        Pdu.dp.set(examBlockPath + ".block", examArr);
    }

    public boolean isCheck(String se_id) {
        boolean check = false;
        check();
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        String examStr = JsonUtil.getJsonData(lJsonObj, "exam.block");
        JSONArray examArr = JsonUtil.toJSONArray(examStr);
        for (int i = 0; i < examArr.size(); i++) {
            if (examArr.getJSONObject(i).getString("se_id").equals(se_id)) {
                check = true;
            }
        }
        return check;
    }

    public void check() {
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        // When exam, or its block, reads back as an empty string, a fresh exam node holding an
        // empty block array is written.
        if (JsonUtil.getJsonData(lJsonObj, "exam").equals("")) {
            Map<String, Object> map = new HashMap<>();
            map.put("block", new JSONArray());
            Pdu.dp.set(examBlockPath, new JSONObject(map));
        } else if (JsonUtil.getJsonData(lJsonObj, "exam.block").equals(
                "")) {
            Map<String, Object> map = new HashMap<>();
            map.put("block", new JSONArray());
            Pdu.dp.set(examBlockPath, new JSONObject(map));
        }
    }
}
