package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * The stand-in's actions. Each one computes its reply from the request and the server's state.
 */
class Actions {

    private Actions() {
    }

    static void register(StubServer server) {
        // A unit's data, the style and the client's settings.
        server.on("*", "init", (request, reply) -> {
            JSONObject unitData = server.json("units/" + request.unitKey);
            if (unitData == null) {
                reply.fail("没有这个单元：" + request.unitKey);
                return;
            }
            reply.dp("u." + request.appkey() + "." + request.unitKey, unitData)
                    .dp("c.style", server.json("style"))
                    .dp("p.user.setting", setting(server, request));
        });

        // A tourist user for this client; the subject choice comes next.
        server.on("portal", "tourist_reg", (request, reply) -> {
            JSONObject user = new JSONObject();
            user.put("id", "t" + (server.users.size() + 1));
            user.put("nick", "游客" + request.clientCode());
            user.put("type", "tourist");
            user.put("setting", setting(server, request));
            server.users.put(user.getString("id"), user);
            reply.dp("p.user", user).next("openUnit", open("user_subject", "{\"type\":\"user_exam\"}"));
        });
    }

    /** This client's settings, the defaults from data/setting.json until it changes them. */
    static JSONObject setting(StubServer server, StubServer.Request request) throws java.io.IOException {
        JSONObject setting = server.settings.get(request.clientCode());
        if (setting == null) {
            setting = server.json("setting");
            server.settings.put(request.clientCode(), setting);
        }
        return setting;
    }

    /** The param of an openUnit command. */
    static JSONObject open(String unitKey, String constructParam) {
        JSONObject options = new JSONObject();
        options.put("constructParam", constructParam);
        JSONObject param = new JSONObject();
        param.put("unitKey", unitKey);
        param.put("action", "");
        param.put("options", options);
        return param;
    }
}
