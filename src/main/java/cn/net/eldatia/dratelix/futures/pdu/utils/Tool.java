/*
 * Finds the user's area in the area tree held in the data pool and returns the chain of nodes
 * leading to it.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tool {

    private Tool() {
    }

    /**
     * 用户地区（p.user.setting.area）在地区树 p.area 中的路径，自顶层到该地区；未设置或找不到时为空
     */
    public static List<AreaGroup> getCurAreaGroup() {
        List<AreaGroup> path = new ArrayList<>();
        String area = Pdu.dp.get("p.user.setting.area");
        if (!area.isEmpty()) {
            findArea(Pdu.dp.getJsonArray("p.area.area"), area, path);
        }
        return path;
    }

    /**
     * Depth-first search with backtracking: each node is pushed, then kept if it or a descendant
     * matches and popped otherwise, so path ends as the full chain or empty. For target B2 under
     * B, A is pushed and popped, then B is pushed, B1 is pushed and popped, and B2 matches, giving
     * [B, B2].
     */
    private static boolean findArea(JSONArray areas, String area, List<AreaGroup> path) {
        // A null list, as for a node without child, ends the search at that level.
        for (int i = 0; areas != null && i < areas.size(); i++) {
            JSONObject node = areas.getJSONObject(i);
            path.add(new AreaGroup(node.getString("key"), node.getString("label")));
            if (area.equals(node.getString("key")) || findArea(node.getJSONArray("child"), area, path)) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    public static class AreaGroup {
        private final String key;
        private final String label;

        public AreaGroup(String key, String label) {
            this.key = key;
            this.label = label;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }
    }
}
