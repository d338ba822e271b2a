/*
 * Keeps a shopping cart as an array of {no, count} entries at l.<appkey>.shoppingcart.goods in
 * Pdu.dp. Most methods first run check() to create the cart and its goods array when missing, then
 * reread the whole l.<appkey> object, work on the goods array and write it back. The totals
 * returned by add, delete and gettotalcount are the number of entries, not the sum of their
 * counts. The lJsonObj field is overwritten by every read, so it only holds the last one.
 */
package cn.net.eldatia.dratelix.futures.utils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ShoppingcartUtil {
    public static String TAG = "ShoppingcartUtil";
    private static volatile ShoppingcartUtil shoppingcart = null;

    /**
     * Fixed at construction from the appkey of that moment, while reads rebuild the l.<appkey>
     * path on every call.
     */
    private String shoppingcartPath = "l." + Pdu.app.getAppkey() + ".shoppingcart";
    private JSONObject lJsonObj; // local缓存的json

    private ShoppingcartUtil() {
        check();
    }

    public static ShoppingcartUtil getInstance() {
        if (shoppingcart == null) {
            synchronized (ShoppingcartUtil.class) {
                if (shoppingcart == null) {
                    shoppingcart = new ShoppingcartUtil();
                }
            }
        }
        return shoppingcart;
    }

    private JSONObject getLocalObj() {
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        return lJsonObj;
    }

    /**
     * Always appends a new entry with count 1, even when the same no is already present. For
     * example, adding A twice to an empty cart returns 2.
     */
    public int add(String no) {
        check();
        lJsonObj = getLocalObj();
        JSONArray goodsArr = lJsonObj.getJSONObject("shoppingcart").getJSONArray("goods");

        JSONObject goodsObj = new JSONObject();
        goodsObj.put("no", no);
        goodsObj.put("count", 1);
        goodsArr.add(goodsObj);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goods", goodsArr);
        // Writes a fresh object holding only goods, which replaces any other keys under
        // shoppingcart.
        Pdu.dp.set(shoppingcartPath, new JSONObject(map));

        return gettotalcount();
    }

    /**
     * Removes every entry with this no. The i-- after a removal re-examines the index the next
     * entry shifted into, so two adjacent entries for A are both deleted.
     */
    public int delete(String no) {
        check();
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        String goodsStr = JsonUtil.getJsonData(lJsonObj, "shoppingcart.goods");

        JSONArray goodsArr = JsonUtil.toJSONArray(goodsStr);


        for (int i = 0; i < goodsArr.size(); i++) {
            if (goodsArr.getJSONObject(i).getString("no").equals(no)) {
                goodsArr.remove(i);
                i--;
            }
        }
        // Written as a JSON string at the goods path rather than as an array object.
        Pdu.dp.set(shoppingcartPath + ".goods", goodsArr.toJSONString());
        return gettotalcount();
    }

    /**
     * Returns the count of the first entry with this no. It returns 0 when there is no such entry
     * or when the parsed array is null.
     */
    public int getitemcount(String no) {
        check();
        int count = 0;
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        String goodsStr = JsonUtil.getJsonData(lJsonObj, "shoppingcart.goods");
        JSONArray goodsArr = JsonUtil.toJSONArray(goodsStr);
        if (goodsArr != null) {
            for (int i = 0; i < goodsArr.size(); i++) {
                if (goodsArr.getJSONObject(i).getString("no").equals(no)) {
                    count = goodsArr.getJSONObject(i).getIntValue("count");
                    return count;
                }
            }
        }


        return count;
    }

    /**
     * Counts entries only, so entries A with count 3 and B with count 1 give 2.
     */
    public int gettotalcount() {
        check();
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        String goodsStr = JsonUtil.getJsonData(lJsonObj, "shoppingcart.goods");
        JSONArray goodsArr = JsonUtil.toJSONArray(goodsStr);
        return goodsArr == null ? 0 : goodsArr.size();
    }

    public JSONArray getitems() {
        check();
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        String goodsStr = JsonUtil.getJsonData(lJsonObj, "shoppingcart.goods");
        // An empty goods string is parsed as "[]" instead.
        if (!goodsStr.equals("")) {
            return JsonUtil.toJSONArray(goodsStr);
        } else {
            return JsonUtil.toJSONArray("[]");
        }


    }

    /**
     * Sets the count on the first entry with this no and writes only on a match. The value is
     * stored as given, with no range check, so 0 or a negative count stays in the cart.
     */
    public void setcount(String no, int count) {
        check();
        lJsonObj = getLocalObj();
        JSONArray goodsArr = lJsonObj.getJSONObject("shoppingcart").getJSONArray("goods");

        for (int i = 0; i < goodsArr.size(); i++) {
            if (goodsArr.getJSONObject(i).getString("no").equals(no)) {
                goodsArr.getJSONObject(i).put("count", count);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("goods", goodsArr);
                Pdu.dp.set(shoppingcartPath, new JSONObject(map));
                break;
            }
        }
    }

    /**
     * Skips check() and writes the string "[]" directly at the goods path.
     */
    public void clear() {
        Pdu.dp.set(shoppingcartPath + ".goods", "[]");
    }

    public void check() {
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        // Two cases lead to a reset: no shoppingcart node at all, or a node without goods. Both
        // are reset to an object holding just an empty goods array.
        if (JsonUtil.getJsonData(lJsonObj, "shoppingcart").equals("")) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("goods", new JSONArray());
            Pdu.dp.set(shoppingcartPath, new JSONObject(map));
        } else {
            if (JsonUtil.getJsonData(lJsonObj, "shoppingcart.goods").equals("")) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("goods", new JSONArray());
                Pdu.dp.set(shoppingcartPath, new JSONObject(map));
            }
        }
    }
}
