/*
 * Keeps a local list of passive command records, each an id with a time in seconds, in the array
 * at l.<appkey>.PassiveCmd.public, and prunes related order data kept under o.<appkey>. Each
 * mutator reads the array through Pdu.dp, changes it in memory, then writes back a new object
 * holding only the public key, so any other key under PassiveCmd is replaced. check() has to run
 * first so the array exists. The public methods call it themselves, except checkPassivecmd and
 * removePrivateInPdu. checkPassivecmd reconciles the local list with o.<appkey>.public and deletes
 * private commands whose destroy field is reboot.
 */
package cn.net.eldatia.dratelix.futures.utils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 负责被动命令的存储
 */
public class PassiveCmdUtil {
    public static String TAG = "skb";
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PassiveCmdUtil cmdUtil = null;
    private String publicKey = "public"; // 公共命令的存储键
    /**
     * Built once when the singleton is constructed, so it keeps the appkey seen at that moment.
     */
    private String passiveCmdPath = "l." + Pdu.app.getAppkey() + ".PassiveCmd";

    /**
     * Seeds the empty public array so the first read already finds a node.
     */
    private PassiveCmdUtil() {
        check();
    }

    /**
     * The unlocked first test avoids taking the lock once the instance exists. The second test
     * inside the lock stops two racing threads from both constructing it.
     */
    public static PassiveCmdUtil getInstance() {
        if (cmdUtil == null) {
            synchronized (PassiveCmdUtil.class) {
                if (cmdUtil == null) {
                    cmdUtil = new PassiveCmdUtil();
                }
            }
        }
        return cmdUtil;
    }

    /**
     * Appends without looking for an existing id. Adding the same id twice leaves two records, and
     * getTime, updateTime and remove then act only on the first of them.
     */
    public void add(String id) {
        check();
        JSONArray cmdArr = Pdu.dp.getJsonArray(passiveCmdPath + "." + publicKey);

        JSONObject cmdobj = new JSONObject();
        cmdobj.put("id", id);
        // Stored in whole seconds, so a clock reading of 12345678 ms becomes 12345.
        cmdobj.put("time", System.currentTimeMillis() / 1000);

        cmdArr.add(cmdobj);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(publicKey, cmdArr);
        Pdu.dp.set(passiveCmdPath, new JSONObject(map));
    }

    /**
     * Returns the stored seconds of the first record with this id, or 0 when none matches. The
     * value is boxed on return, so the result is not null.
     */
    public Long getTime(String id) {
        check();
        long time = 0;
        JSONArray cmdArr = Pdu.dp.getJsonArray(passiveCmdPath + "." + publicKey);

        for (int i = 0; i < cmdArr.size(); i++) {
            JSONObject json = cmdArr.getJSONObject(i);
            if (json.getString("id").equals(id)) {
                time = json.getLongValue("time");
                break;
            }
        }
        return time;
    }

    private JSONArray getPublicArray() {
        return Pdu.dp.getJsonArray(passiveCmdPath + "." + publicKey);
    }

    /**
     * Resets the first matching record's time to now. The store is written only when a match is
     * found, so an unknown id changes nothing.
     */
    public void updateTime(String id) {
        check();
        JSONArray cmdArr = Pdu.dp.getJsonArray(passiveCmdPath + "." + publicKey);

        for (int i = 0; i < cmdArr.size(); i++) {
            JSONObject json = cmdArr.getJSONObject(i);
            if (json.getString("id").equals(id)) {
                json.put("time", System.currentTimeMillis() / 1000);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(publicKey, cmdArr);
                Pdu.dp.set(passiveCmdPath, new JSONObject(map));
                break;
            }
        }

    }

    /**
     * Deletes only the first record with this id and stops, so duplicates made by add remain.
     */
    public void remove(String id) {
        check();
        JSONArray cmdArr = Pdu.dp.getJsonArray(passiveCmdPath + "." + publicKey);

        for (int i = 0; i < cmdArr.size(); i++) {
            JSONObject json = cmdArr.getJSONObject(i);
            if (json.getString("id").equals(id)) {
                cmdArr.remove(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(publicKey, cmdArr);
                Pdu.dp.set(passiveCmdPath, new JSONObject(map));
                break;
            }
        }
    }

    // 删除 /o下的private
    public void removePrivateInPdu(String destroy, String cat, String subcat, JSONArray privateArray, String id) {
        // destroy picks the field to match: "cat", "subcat", or otherwise the exact id. Every
        // match is then deleted from o.<appkey>.private.
        List<String> ids = new ArrayList<String>();
        // The ids are collected first from the caller's privateArray, and the removals come only
        // after the loop.
        for (int i = 0; i < privateArray.size(); i++) {
            JSONObject json = privateArray.getJSONObject(i);

            if (destroy.equals("cat")) {
                if (json.getString("cat").equals(cat))
                    ids.add(json.getString("id"));
            } else if (destroy.equals("subcat")) {
                if (json.getString("subcat").equals(subcat))
                    ids.add(json.getString("id"));
            } else {
                if (json.getString("id").equals(id)) {
                    ids.add(json.getString("id"));
                }
            }
        }
        // The order node is read once before the loop. For each collected id, node private.<id> is
        // removed from it and the result is written back to o.<appkey>. For example, destroy "cat"
        // with two entries of that cat gives two ids, so two removals and two writes.
        JSONObject orderData = Pdu.dp.getJsonObject("o." + Pdu.app.getAppkey());

        for (int i = 0; i < ids.size(); i++) {
            JSONObject json = Pdu.dp.removeNode(orderData, "private." + ids.get(i));
            Pdu.dp.set("o." + Pdu.app.getAppkey(), json);
        }
    }

    /**
     * Does not call check(), so the public array may be absent; the null test below covers that
     * case.
     */
    public void checkPassivecmd() {
        JSONArray publicArray = getPublicArray();
        List<String> ids = new ArrayList<String>();
        // Both parts are read as strings and parsed through JsonUtil. A null parse result skips
        // that half of the work.
        String publicData = Pdu.dp.get("o." + Pdu.app.getAppkey() + ".public");
        String privateData = Pdu.dp.get("o." + Pdu.app.getAppkey() + ".private");

        // 处理 public
        JSONObject publicObj = JsonUtil.toJSONObject(publicData);
        if (publicObj != null) {
            Iterator<String> sIterator = publicObj.keySet().iterator();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                // Each value under public is an object whose id is collected. For example, two
                // keys with ids 7 and 9 give [7, 9], and every local record with any other id is
                // then removed.
                String id = publicObj.getJSONObject(key).getString("id");
                ids.add(id);
            }
        }
        if (publicArray != null) {
            // Backwards: remove() takes the entry out of this same array.
            for (int i = publicArray.size() - 1; i >= 0; i--) {
                JSONObject json = publicArray.getJSONObject(i);
                if (!ids.contains(json.getString("id"))) {
                    remove(json.getString("id"));
                }
            }
        }
        // The same list is reused for the private pass, so it must be emptied first.
        ids.clear();
        JSONObject privateObj = JsonUtil.toJSONObject(privateData);
        if (privateObj != null) {
            Iterator<String> sIterator = privateObj.keySet().iterator();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                JSONObject privateCmd = privateObj.getJSONObject(key);
                // Only private commands whose destroy field is reboot are collected. They are
                // removed outright, not compared with the local list.
                if (privateCmd.getString("destroy").equals("reboot")) {
                    String id = privateCmd.getString("id");
                    ids.add(id);
                }
            }
        }
        JSONObject orderData = Pdu.dp.getJsonObject("o." + Pdu.app.getAppkey());
        for (int i = 0; i < ids.size(); i++) {
            JSONObject json = Pdu.dp.removeNode(orderData, "private." + ids.get(i));
            Pdu.dp.set("o." + Pdu.app.getAppkey(), json);
        }
    }

    public void check() {
        // The node counts as absent when get returns an empty string, and it is then created with
        // an empty public array. An existing node is left as it is, even if it lacks the public
        // key.
        if (Pdu.dp.get(passiveCmdPath).equals("")) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(publicKey, new JSONArray());
            Pdu.dp.set(passiveCmdPath, new JSONObject(map));
        }
    }
}
