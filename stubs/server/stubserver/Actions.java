package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
        registerNews(server);
        registerShop(server);
        registerRecords(server);
        // A unit's data, the style and the client's settings.
        server.on("*", "init", (request, reply) -> {
            JSONObject unitData = server.json("units/" + request.unitKey);
            if (unitData == null) {
                reply.fail("没有这个单元：" + request.unitKey);
                return;
            }
            // "dp" names the content files that come with this unit, by the key they are stored at.
            JSONObject content = (JSONObject) unitData.remove("dp");
            for (String key : content == null ? new java.util.HashSet<String>() : content.keySet()) {
                reply.dp(key, server.json(content.getString(key)));
            }
            reply.dp("u." + request.appkey() + "." + request.unitKey, unitData)
                    .dp("c.style", server.json("style"))
                    .dp("c.other", server.json("other"))
                    .dp("p.advertising", server.json("advertising"))
                    .dp("p.user.setting", setting(server, request))
                    .dp("p.user.process", process(server, request));
        });

        // The exam (subject group) and the area found from the location; another exam drops the subject.
        server.on("user_subject", "submit_exam", (request, reply) -> {
            JSONObject setting = setting(server, request);
            String group = request.p.getString("subjectgroup");
            if (!group.equals(setting.getString("subjectgroup"))) {
                setting.put("subject", "");
                setting.put("subject_extend", server.json("setting").get("subject_extend"));
            }
            setting.put("subjectgroup", group);
            if (!request.p.getString("area").isEmpty()) {
                setting.put("area", request.p.getString("area"));
            }
            reply.dp("p.user.setting", setting);
        });

        server.on("user_subject", "submit", (request, reply) -> {
            JSONObject setting = setting(server, request);
            setting.put("subjectgroup", request.p.getString("subjectgroup"));
            setting.put("subject", request.p.getString("subejct"));
            // The app keeps five option slots; an empty one is "".
            JSONArray extend = request.p.getJSONArray("subejct_extend");
            for (int i = 0; i < extend.size(); i++) {
                extend.set(i, extend.get(i) == null ? "" : extend.get(i));
            }
            setting.put("subject_extend", extend);
            reply.dp("p.user.setting", setting).next("openUnit", open(request.p.getString("nextaction"), ""));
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

    /** News pages: the newest first, PAGE at a time. */
    private static final int PAGE = 4;

    static void registerNews(StubServer server) {
        // The tags of the user's exam.
        server.on("user_news", "get_news_tags", (request, reply) -> {
            JSONArray tags = server.json("news").getJSONObject("tags").getJSONArray(setting(server, request).getString("subjectgroup"));
            if (tags == null) {
                reply.fail("请先选择考试");
            } else {
                reply.d.put("data", tags);
            }
        });

        // "up" gives the newest page, "down" the page after last_id; an empty page at the end.
        server.on("user_news", "get_news_list", (request, reply) -> {
            String lastId = request.p.getString("last_id");
            JSONArray page = new JSONArray();
            JSONArray articles = server.json("news").getJSONArray("articles");
            for (int i = articles.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                JSONObject article = articles.getJSONObject(i);
                boolean after = "up".equals(request.p.getString("type")) || lastId == null
                        || Integer.parseInt(article.getString("id")) < Integer.parseInt(lastId);
                if (article.getString("tag").equals(request.p.getString("tag_id")) && after) {
                    page.add(article);
                }
            }
            reply.d.put("data", page);
        });
    }

    /** How many have bought each product, from data/participants.json. */
    static void registerShop(StubServer server) {
        server.on("shop_bookslist", "get_product_info", (request, reply) -> {
            synchronized (server.participants) {
                if (server.participants.isEmpty()) {
                    server.participants.putAll(server.json("participants"));
                }
                reply.d.put("participants", new JSONObject(new java.util.HashMap<>(server.participants)));
            }
        });
    }

    static void registerRecords(StubServer server) {
        // Clears this client's study record.
        server.on("user_portfolio", "clear_record", (request, reply) -> {
            JSONObject process = new JSONObject();
            process.put("record", JSON.parseObject("{\"days\":0,\"times\":0}"));
            server.process.put(request.clientCode(), process);
            reply.dp("p.user.process", process);
        });

        // One coupon for each client.
        server.on("user_question_set", "get_coupon", (request, reply) -> {
            if (server.coupons.add(request.clientCode())) {
                reply.d.put("msg", "领取成功");
            } else {
                reply.fail("已经领取过了");
            }
        });
    }

    /**
     * Stores the user (without its password, with this client's settings) through dp; next comes
     * the home page once a subject is chosen, the exam list before that.
     */
    static void signIn(StubServer server, StubServer.Request request, StubServer.Reply reply, JSONObject user)
            throws java.io.IOException {
        JSONObject stored = (JSONObject) user.clone();
        stored.remove("password");
        JSONObject setting = setting(server, request);
        stored.put("setting", setting);
        stored.put("process", process(server, request));
        reply.dp("p.user", stored);
        if (!setting.getString("subject").isEmpty()) {
            reply.next("openUnit", open("home", ""));
        } else {
            reply.next("openUnit", open("user_subject", "{\"type\":\"user_exam\"}"));
        }
    }

    /** This client's settings, the defaults from data/setting.json until it changes them. */
    static JSONObject setting(StubServer server, StubServer.Request request) throws java.io.IOException {
        return perClient(server, server.settings, request, "setting");
    }

    /** This client's study progress, from data/process.json until it changes. */
    static JSONObject process(StubServer server, StubServer.Request request) throws java.io.IOException {
        return perClient(server, server.process, request, "process");
    }

    private static JSONObject perClient(StubServer server, java.util.Map<String, JSONObject> state,
                                        StubServer.Request request, String file) throws java.io.IOException {
        JSONObject value = state.get(request.clientCode());
        if (value == null) {
            value = server.json(file);
            state.put(request.clientCode(), value);
        }
        return value;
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
