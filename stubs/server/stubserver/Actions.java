package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * The stand-in's actions. Each one computes its reply from the request and the server's state.
 */
class Actions {
    private static final Random RANDOM = new Random();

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
            server.users.put(user.getString("id"), user);
            signIn(server, request, reply, user);
        });

        server.on("user_login", "login", (request, reply) -> {
            JSONObject user = server.users.get(request.p.getString("phone"));
            if (user == null || !user.getString("password").equals(request.p.getString("password"))) {
                reply.fail("手机号或密码错误");
                return;
            }
            reply.d.put("identifier", user.getString("id"));
            reply.d.put("usersig", Integer.toHexString((user.getString("id") + user.getString("password")).hashCode()));
            signIn(server, request, reply, user);
        });

        // The code goes to the phone by SMS; this stand-in prints it.
        server.on("user_reg", "get_code", (request, reply) -> {
            String phone = request.p.getString("phone");
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            server.codes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            reply.d.put("msg", "验证码已发送");
        });

        server.on("user_reg", "reg", (request, reply) -> {
            String phone = request.p.getString("phone");
            if (!request.p.getString("code").equals(server.codes.get(phone))) {
                reply.fail("验证码错误");
            } else if (server.users.containsKey(phone)) {
                reply.fail("该手机号已注册");
            } else {
                server.codes.remove(phone);
                JSONObject user = new JSONObject();
                user.put("id", "u" + (server.users.size() + 1));
                user.put("nick", request.p.getString("nick"));
                user.put("phone", phone);
                user.put("password", request.p.getString("password"));
                user.put("type", "member");
                server.users.put(phone, user);
                signIn(server, request, reply, user);
            }
        });
    }

    /**
     * Stores the user (without its password, with this client's settings) through dp; next comes
     * the home page once a subject is chosen, the exam list before that.
     */
    static void signIn(StubServer server, StubServer.Request request, StubServer.Reply reply, JSONObject user)
            throws java.io.IOException {
        JSONObject stored = new JSONObject(user);
        stored.remove("password");
        JSONObject setting = setting(server, request);
        stored.put("setting", setting);
        reply.dp("p.user", stored);
        if (setting.containsKey("subject")) {
            reply.next("openUnit", open("home", ""));
        } else {
            reply.next("openUnit", open("user_subject", "{\"type\":\"user_exam\"}"));
        }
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
