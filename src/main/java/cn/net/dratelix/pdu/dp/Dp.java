/*
 * Keeps seven JSON data pools in memory and stores each one as a single encoded row of a SQLite
 * table through greenDAO. Every key is a dotted path whose start also picks the pool: keys
 * beginning with syn go to the syn pool, otherwise the first letter p, c, s, u, l or o picks
 * public, config, submit, unit, local or order. Reads load a pool from its row the first time it
 * is needed, writes change the in-memory tree under the instance lock, and SaveTask jobs on a
 * thread pool write trees back. Database access and every write or removal depend on
 * AppConfig.authorized, which the constructor checks against the package name before any pool
 * loads.
 */
package cn.net.dratelix.pdu.dp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.StringCodec;
import cn.net.dratelix.pdu.CryptoUtil;
import cn.net.dratelix.pdu.PoolEntity;
import cn.net.dratelix.pdu.dp.dao.DaoMaster;
import cn.net.dratelix.pdu.dp.dao.DbOpenHelper;
import cn.net.dratelix.pdu.dp.dao.SKBEntityDao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据池类
 */
public class Dp {

    /**
     * 数据池名称
     */
    private final String configPoolName = "config_pool";
    /**
     * Each name is both the database key of that pool's row and, through its first letter or syn
     * prefix, the pool that get selects when preloadAll passes it the name.
     */
    private final String publicPoolName = "public_pool";
    private final String unitPoolName = "unit_pool";
    private final String submitPoolName = "submit_pool";
    private final String localPoolName = "local_pool";
    private final String orderPoolName = "order_pool";
    private final String synPoolName = "syn_pool";

    /**
     * Created once by getInstance.
     */
    private static Dp instance = null;


    /**
     * database and entityDao are assigned only when the package check in initDatabase passes;
     * otherwise they stay null.
     */
    SQLiteDatabase database;   //sqlite3
    private SKBEntityDao entityDao;   //表

    /**
     * Each pool's root holds a single key equal to its prefix, e.g. public starts as {"p":{}},
     * because lookups walk the full key including that prefix. A null pool means it has not been
     * loaded yet.
     */
    JSONObject publicPool;
    JSONObject submitPool;
    JSONObject configPool;
    JSONObject unitPool;
    JSONObject localPool;
    JSONObject orderPool;
    JSONObject synPool;
    /**
     * 任务提交
     */
    private ExecutorService executor;

    /**
     * 构造函数
     */
    private Dp() {

    }
    /**
     * The database must be open before preloadAll, because loading reads rows through entityDao;
     * the executor is created last, so set and update only work once construction has finished.
     */
    private Dp(Context context) {
        initDatabase(context);
        // preloadAll calls get with each pool name only for its loading side effect; the looked-up
        // value is discarded.
        preloadAll();
        //线程池
        executor = Executors.newCachedThreadPool();
    }

    /**
     * 解码dp
     *
     * @param data 编码后的字节
     * @return str
     */
    public String decodeObj(byte[] data) {
        // Null or empty decoder output becomes "", so callers never receive null.
        String str = CryptoUtil.decode(data);
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        return str;
    }

    /**
     * 编码dp
     * @param str 字符串
     * @return 编码后的字符串
     */
    public String encodeObj(String str) {
        String result = "";
        if (TextUtils.isEmpty(str)) {
            result = "";
        } else {
            // String.getBytes uses the platform default charset; an empty input or an empty
            // encoder result gives "".
            result = CryptoUtil.encode(str.getBytes());
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        return result;
    }


    /**
     * 获取dp中的JSONObject
     * 返回结构：{k1:v1,k2:v2,k3:v3}
     *
     * @param jsonObject 数据池单位对象
     * @param path key
     * @return jsonObject
     */
    private JSONObject getNode(JSONObject jsonObject, String path) {
        // Walks the dotted path from the root, stepping into an object for each segment and
        // reading the last one as an object. Example: on {"c":{"a":{"x":1}}} the path c.a returns
        // {"x":1}. A missing segment ends as null, either from the final lookup or from the caught
        // exception when an earlier step is null. A path made only of dots splits into no
        // segments, so the loop never runs and a new empty object is returned.
        JSONObject result = null;
        JSONObject node = new JSONObject();
        if (null != jsonObject) {
            String[] p = path.split("\\.");
            int len = p.length;
            int lastIndex = 0;
            if (len == 0) {
                lastIndex = 0;
            } else {
                lastIndex = len - 1;
            }
            try {
                JSONObject parent = jsonObject;
                for (int i = 0; i < p.length; i++) {
                    if (i == lastIndex) {
                        node = parent.getJSONObject(p[i]);
                    } else {
                        parent = parent.getJSONObject(p[i]);
                    }

                }
            } catch (Exception ex) {
                node = null;
                ex.printStackTrace();
            }
            result = node;
        } else {
            result = jsonObject;
        }
        return result;
    }

    /**
     * 设置节点
     * @param jsonObject 数据池单位对象
     * @param path like a.b.c
     * @param val 节点值
     * @return jsonObject
     */
    private JSONObject putNode(JSONObject jsonObject, String path, Object val) {
        // Changes jsonObject in place through setNodeValue and returns the same reference. A null
        // pool comes back unchanged, so putToPool stores nothing into a pool that was never
        // loaded. Exceptions are printed and swallowed.
        JSONObject result = null;
        String[] p = path.split("\\.");

        result = jsonObject;
        if (null != jsonObject) {
            try {
                setNodeValue(result, p, 0, val);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 删除节点
     *
     * @param jsonObject 数据池单位对象
     * @param p 路径
     * @param i 循环次数
     * @return jsonObject
     */
    private JSONObject removeNodeAt(JSONObject jsonObject, String[] p, int i) {
        // Recurses one segment per call and removes the last segment's key from its parent object.
        // It returns the object it was given, changed in place, or null when AppConfig.authorized
        // is false. If an intermediate segment is absent, the next call gets null, its remove
        // throws, and that call catches the exception, so nothing is removed.
        JSONObject result = null;
        if (!AppConfig.authorized) {
            result = null;
        } else {
            result = jsonObject;
            try {
                int len = p.length;
                int lastIndex = 0;
                if (len == 0) {
                    lastIndex = 0;
                } else {
                    lastIndex = len - 1;
                }
                if (i == lastIndex) {
                    jsonObject.remove(p[i]);
                } else {
                    removeNodeAt(jsonObject.getJSONObject(p[i]), p, i + 1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 节点生成
     * @param p 路径
     * @param val 节点值
     * @param hmdata 已有数据
     * @param i 当前层级
     * @return 生成的节点
     */
    private JSONObject buildNode(String[] p, Object val, Map<String, Object> hmdata, int i) {
        // Builds a fresh nested object for the segments from index i on, with val at the deepest
        // key, or returns null when not authorized. Example: p = [b, c], an empty map and i = 0: b
        // is not the last segment, so the map gets b -> buildNode(p, val, map, 1), which returns
        // {"c":val}, and the result is {"b":{"c":val}}. Only the call at i = 0 writes into hmdata;
        // deeper calls build new maps.
        JSONObject jsonObject = null;
        if (!AppConfig.authorized) {
            jsonObject = null;
        } else {

            JSONObject subObject = null;
            Map<String, Object> data = new HashMap<String, Object>();

            if (i < (p.length - 1)) {
                if (i == 0) {
                    if (hmdata.containsKey(p[i])) {
                        // When hmdata already holds the first segment, that object is copied into
                        // a map and the branch built for the next segment is put over it. Sibling
                        // keys at that level survive, but the next segment's whole subtree is
                        // replaced.
                        JSONObject existing = (JSONObject) hmdata.get(p[i]);
                        Map<String, Object> merged = JSON.parseObject(existing.toString(), Map.class);
                        String branch = buildNode(p, val, merged, i + 1).toString();
                        merged.putAll(JSON.parseObject(branch, Map.class));
                        hmdata.put(p[i], new JSONObject(merged));
                        subObject = new JSONObject(hmdata);
                    } else {
                        hmdata.put(p[i], buildNode(p, val, hmdata, i + 1));
                        subObject = new JSONObject(hmdata);
                    }
                } else {
                    data.put(p[i], buildNode(p, val, hmdata, i + 1));
                    subObject = new JSONObject(data);
                }
            } else {
                data.put(p[i], val);
                subObject = new JSONObject(data);
            }
            jsonObject = subObject;
        }
        return jsonObject;
    }
    /**
     * 从数据库中加载数据
     * @param unit 数据池名称
     * @return 解码后的数据，失败返回空字符串
     */
    private String loadFromDb(String unit) {
        // If several rows share the key, the last one listed wins. The text is undone in the
        // reverse order of saveToDb: StringCodec.decode, then transform, then bytes to a String in
        // the default charset. Any failure, including a null query when not authorized, yields "",
        // which callers replace with an empty root.
        String pool = "";
        try {
            List<PoolEntity> list = queryByKey(unit).list();
            if (list.size() > 0) {
                for (PoolEntity entity : list) {
                    pool = entity.getValue();
                }
            }

            if (!TextUtils.isEmpty(pool)) {
                byte[] bytes = StringCodec.transform(StringCodec.decode(pool));
                pool = new String(bytes);
            }
        } catch (Exception e) {
            pool = "";
        }

        return pool;

    }

    /**
     * 加载全部数据池
     */
    private void preloadAll() {
        get(publicPoolName);
        get(configPoolName);
        get(submitPoolName);
        get(unitPoolName);
        get(localPoolName);
        get(orderPoolName);
        get(synPoolName);
    }

    /**
     * 初始化数据池
     * @param context android上下文
     */
    private void initDatabase(Context context) {
        //通过包名决定是否允许访问数据集，否则后续返回空值
        if (AppConfig.authorized) {
            // The check runs only while the flag is still true. It is cleared first and ends true
            // only when some allowed package equals this package name; if the flag was already
            // false on entry, no database is opened.
            AppConfig.authorized = false;
            String packageName = context.getPackageName();
            boolean authorized = false;

            for (int i = 0; i < AppConfig.allowedPackages.length; i++) {
                if (AppConfig.allowedPackages[i].equals(packageName)) {
                    authorized = true;
                }
                //允许访问数据集
                AppConfig.authorized = authorized;
            }
            if (AppConfig.authorized) {
                DbOpenHelper helper = new DbOpenHelper(context, "skb_entity.db", null);
                database = helper.getWritableDatabase();
                DaoMaster daoMaster = new DaoMaster(database);
                entityDao = daoMaster.newSession().getSKBEntityDao();
            }
        }

    }

    /**
     * 设置节点值
     *
     * @param jsonObject 数据池单位对象
     * @param p 路径
     * @param i 循环次数
     * @param o 节点值
     */
    private void setNodeValue(JSONObject jsonObject, String[] p, int i, Object o) {
        // Follows existing objects along the path and, at the first missing segment, hands the
        // remaining segments to buildNode so the whole branch is made at once. Example: on
        // {"p":{}} with path p.a.b.c and value v, p exists so it recurses; a is missing, so rest
        // is [b, c] and a gets {"b":{"c":v}}, giving {"p":{"a":{"b":{"c":v}}}}. At the last
        // segment the value replaces whatever was there. Nothing happens when not authorized.
        if (AppConfig.authorized) {

            try {
                int len = p.length;
                int lastIndex = 0;
                if (len == 0) {
                    lastIndex = 0;
                } else {
                    lastIndex = len - 1;
                }
                if (i < lastIndex) {
                    if (jsonObject.containsKey(p[i])) {
                        setNodeValue(jsonObject.getJSONObject(p[i]), p, i + 1, o);
                    } else {
                        Map<String, Object> data = new HashMap<String, Object>();
                        // rest holds the segments after p[i]. It has at least one element because
                        // i < len - 1.
                        String[] rest = new String[p.length - i - 1];
                        for (int j = 0; j < rest.length; j++) {
                            rest[j] = p[j + i + 1];
                        }
                        jsonObject.put(p[i], buildNode(rest, o, data, 0));
                    }
                } else {
                    jsonObject.put(p[i], o);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 将内容放入内存池
     * @param key dp
     * @param val object
     */
    private synchronized void putToPool(String key, Object val) {
        // Synchronized on this instance together with SaveTask.run and clear, so a tree is never
        // serialized while it changes. The syn test comes first so that syn keys are not taken as
        // submit keys. A key starting with any other letter is dropped, and an empty key throws
        // from substring.
        int type = -1;

        if (key.startsWith("syn")) {
            if (key.substring(0, 3).equals("syn")) {
                synPool = putNode(synPool, key, val);
            }
        } else {
//p:public,c:config,s:submit,u:unit,l:local,o:order
            String keyFlag = key.substring(0, 1);
            switch (keyFlag) {
                case "p":
                    type = 0;
                    break;
                case "c":
                    type = 1;
                    break;
                case "s":
                    type = 2;
                    break;
                case "u":
                    type = 3;
                    break;
                case "l":
                    type = 4;
                    break;
                case "o":
                    type = 5;
                    break;
                default:
                    type = -1;
            }
            switch (type) {
                case 0:
                    publicPool = putNode(publicPool, key, val);
                    break;
                case 1:
                    configPool = putNode(configPool, key, val);
                    break;
                case 2:
                    submitPool = putNode(submitPool, key, val);
                    break;
                case 3:
                    unitPool = putNode(unitPool, key, val);
                    break;
                case 4:
                    localPool = putNode(localPool, key, val);
                    break;
                case 5:
                    orderPool = putNode(orderPool, key, val);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * 将数据保存到数据库
     * @param key dp
     * @param val object
     */
    private void saveToDb(String key, String val) {
        // val must not be null. getBytes uses the platform default charset. The row is updated
        // when the key already has one, otherwise inserted.
        //编码写入数据库
        byte[] bytes = StringCodec.transform(val.getBytes());
        String pool = StringCodec.encode(bytes);

        List<PoolEntity> list = queryByKey(key).list();
        if (list.size() > 0) {
            // The update receives a new entity built from the key and the encoded text, not the
            // row that was just loaded.
            PoolEntity entity = new PoolEntity(key, pool);
            entityDao.update(entity);
        } else {
            entityDao.insert(new PoolEntity(key, pool));
        }

    }

    /**
     * Resets only public, config and unit: each is nulled, its empty root is written synchronously
     * on the caller's thread, and preloadAll then reloads it from that row. Submit, local, order
     * and syn keep their contents.
     */
    public synchronized void clear() {
        publicPool = null;
        configPool = null;
        unitPool = null;

        //写入数据库
        saveToDb(publicPoolName, "{\"p\":{}}");
        saveToDb(configPoolName, "{\"c\":{}}");
        saveToDb(unitPoolName, "{\"u\":{}}");
        preloadAll();
    }

    /**
     * 获取数组节点
     * @param jsonObject object
     * @param path dp
     * @return jsonArray
     */
    private JSONArray getJsonArrayNode(JSONObject jsonObject, String path) {
        // Same walk as getNode but reads the last segment as an array. It returns null when the
        // pool is null, when the path can't be walked, or when the last key is absent.
        JSONArray result = null;
        JSONArray jsonArray = new JSONArray();
        if (null != jsonObject) {
            String[] p = path.split("\\.");
            int len = p.length;
            int lastIndex = 0;
            if (len == 0) {
                lastIndex = 0;
            } else {
                lastIndex = len - 1;
            }

            try {
                JSONObject parent = jsonObject;
                for (int i = 0; i < p.length; i++) {
                    if (i == lastIndex) {
                        jsonArray = parent.getJSONArray(p[i]);
                    } else {
                        parent = parent.getJSONObject(p[i]);
                    }

                }
            } catch (Exception ex) {
                jsonArray = null;
                ex.printStackTrace();
            }
            result = jsonArray;
        }
        return result;
    }

    /**
     * 条件查询
     * @param unit key
     * @return de.greenrobot.dao.query.Query
     */
    private Query<PoolEntity> queryByKey(String unit) {
        // Returns null when AppConfig.authorized is false; otherwise returns a query for the rows
        // whose key equals unit.
        Query<PoolEntity> query;
        if (!AppConfig.authorized) {
            query = null;
        } else {
            QueryBuilder<PoolEntity> qb = entityDao.queryBuilder();
            WhereCondition condition = SKBEntityDao.Properties.Key.eq(unit);
            qb.where(condition);
            query = qb.build();

        }
        return query;
    }

    /**
     * 去掉后缀
     * @param key dp
     */
    private String stripSuffix(String key) {
        // Cuts at the first double underscore, so "orders__2" gives "orders"; a key without one
        // comes back unchanged.
        String valString;

        if (key.contains("__")) {
            valString = key.substring(0, key.indexOf("__"));
        } else {
            valString = key;
        }

        return valString;
    }

    /**
     * 单例模式：获取唯一dp
     * @param context context
     */
    public static Dp getInstance(Context context) {
        // Only the first call uses the context, to open the database and load every pool before
        // the instance is stored.
        if (null == instance) {
            synchronized (Dp.class) {
                if (null == instance) {
                    instance = new Dp(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取value
     * @param key dp
     * @return val
     */
    public String get(String key) {
        // Loads the selected pool from its row on first use, falling back to an empty root such as
        // {"p":{}} when the row is missing or unreadable, then reads the full key as a path inside
        // it. Example: key p.a.b on {"p":{"a":{"b":"1"}}} returns "1". An unknown first letter
        // returns "". The key must not be empty, because substring needs its first character.
        String val = "";
        String keyFlag = key.substring(0, 1);
        int type = -1;
        if (key.startsWith("syn")) {
            if (key.substring(0, 3).equals("syn") ) {
                if (null == synPool) {
                    String pool = loadFromDb(synPoolName);
                    if (TextUtils.isEmpty(pool)) {
                        pool = "{\"syn\":{}}";
                    }
                    synPool = JSON.parseObject(pool);

                }
                val = getJsonData(synPool, key);
            }
        } else {
//p:public,c:config,s:submit,u:unit,l:local,o:order
            switch (keyFlag) {
                case "p":
                    type = 0;
                    break;
                case "c":
                    type = 1;
                    break;
                case "s":
                    type = 2;
                    break;
                case "u":
                    type = 3;
                    break;
                case "l":
                    type = 4;
                    break;
                case "o":
                    type = 5;
                    break;
                default:
                    type = -1;
            }
            switch (type) {
                case 0:
                    if (null == publicPool) {
                        String pool = loadFromDb(publicPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"p\":{}}";
                        }
                        publicPool = JSON.parseObject(pool);

                    }
                    val = getJsonData(publicPool, key);
                    break;
                case 1:
                    if (null == configPool) {
                        String pool = loadFromDb(configPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"c\":{}}";
                        }
                        configPool = JSON.parseObject(pool);
                    }
                    val = getJsonData(configPool, key);
                    break;
                case 2:
                    if (null == submitPool) {
                        String pool = loadFromDb(submitPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"s\":{}}";
                        }
                        submitPool = JSON.parseObject(pool);
                    }
                    val = getJsonData(submitPool, key);
                    break;
                case 3:
                    if (null == unitPool) {
                        String pool = loadFromDb(unitPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"u\":{}}";
                        }
                        unitPool = JSON.parseObject(pool);
                    }
                    val = getJsonData(unitPool, key);
                    break;
                case 4:
                    if (null == localPool) {
                        String pool = loadFromDb(localPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"l\":{}}";
                        }
                        localPool = JSON.parseObject(pool);
                    }
                    val = getJsonData(localPool, key);
                    break;
                case 5:
                    if (null == orderPool) {
                        String pool = loadFromDb(orderPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"o\":{}}";
                        }
                        orderPool = JSON.parseObject(pool);
                    }
                    val = getJsonData(orderPool, key);
                    break;
                default:
                    break;
            }
        }

        return val;
    }

    /**
     * 根据key获取数组结构
     * @param key dp
     * @return jsonArray
     */
    public JSONArray getJsonArray(String key) {
        // Uses the same lazy load and letter routing as get, though its type numbers are ordered
        // differently. It returns null for an unknown letter or for a path that does not end at an
        // array.
        JSONArray jsonArray = null;
        String keyFlag = key.substring(0, 1);
        int type = -1;
        if (key.startsWith("syn")) {
            if (key.substring(0, 3).equals("syn")) {
                if (null == synPool) {
                    String pool = loadFromDb(synPoolName);
                    if (TextUtils.isEmpty(pool)) {
                        pool = "{\"syn\":{}}";
                    }
                    synPool = JSON.parseObject(pool);
                }
                jsonArray = getJsonArrayNode(synPool, key);
            }
        } else {
//c:config,p:public,u:unit,s:submit,l:local,o:order
            switch (keyFlag) {
                case "c":
                    type = 0;
                    break;
                case "p":
                    type = 1;
                    break;
                case "u":
                    type = 2;
                    break;
                case "s":
                    type = 3;
                    break;
                case "l":
                    type = 4;
                    break;
                case "o":
                    type = 5;
                    break;
                default:
                    type = -1;
            }
            switch (type) {
                case 0:
                    if (null == configPool) {
                        String pool = loadFromDb(configPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"c\":{}}";
                        }
                        configPool = JSON.parseObject(pool);
                    }
                    jsonArray = getJsonArrayNode(configPool, key);
                    break;
                case 1:
                    if (null == publicPool) {
                        String pool = loadFromDb(publicPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"p\":{}}";
                        }
                        publicPool = JSON.parseObject(pool);
                    }
                    jsonArray = getJsonArrayNode(publicPool, key);
                    break;
                case 2:
                    if (null == unitPool) {
                        String pool = loadFromDb(unitPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"u\":{}}";
                        }
                        unitPool = JSON.parseObject(pool);
                    }
                    jsonArray = getJsonArrayNode(unitPool, key);
                    break;
                case 3:
                    if (null == submitPool) {
                        String pool = loadFromDb(submitPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"s\":{}}";
                        }
                        submitPool = JSON.parseObject(pool);
                    }
                    jsonArray = getJsonArrayNode(submitPool, key);
                    break;
                case 4:
                    if (null == localPool) {
                        String pool = loadFromDb(localPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"l\":{}}";
                        }
                        localPool = JSON.parseObject(pool);
                    }
                    jsonArray = getJsonArrayNode(localPool, key);
                    break;
                case 5:
                    if (null == orderPool) {
                        String pool = loadFromDb(orderPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"o\":{}}";
                        }
                        orderPool = JSON.parseObject(pool);
                    }
                    jsonArray = getJsonArrayNode(orderPool, key);
                    break;
                default:
                    break;
            }
        }

        return jsonArray;
    }

    /**
     * 根据key获取数据
     * @param jsonObject jsonObject
     * @param path dp
     * @return dp
     */
    public String getJsonData(JSONObject jsonObject, String path) {
        // A missing final key gives "" because the null from getString is replaced. A missing
        // intermediate object makes the next step throw; the exception is printed and the result
        // is also "". A null pool gives "".
        String val = "";
        if (null != jsonObject) {
            String[] p = path.split("\\.");
            int len = p.length;
            int lastIndex = 0;
            if (len == 0) {
                lastIndex = 0;
            } else {
                lastIndex = len - 1;
            }
            try {
                JSONObject parent = jsonObject;
                for (int i = 0; i < p.length; i++) {
                    if (i == lastIndex) {
                        val = parent.getString(p[i]);
                    } else {
                        parent = parent.getJSONObject(p[i]);
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (val == null) {
                val = "";
            }
        }
        return val;
    }

    /**
     * 获取jsonobj
     * @param key dp
     * @return jsonobj
     */
    public JSONObject getJsonObject(String key) {
        // Returns the object found at the path inside the in-memory pool; no copy is made here.
        // Changes made through it bypass putToPool's lock and schedule no save.
        JSONObject jsonObject = null;
        String keyFlag = key.substring(0, 1);
        int type = -1;
        if (key.startsWith("syn")) {
            if (key.substring(0, 3).equals("syn")) {
                if (null == synPool) {
                    String pool = loadFromDb(synPoolName);
                    if (TextUtils.isEmpty(pool)) {
                        pool = "{\"syn\":{}}";
                    }
                    synPool = JSON.parseObject(pool);
                }
                jsonObject = getNode(synPool, key);
            }
        } else {
//c:config,p:public,u:unit,s:submit,l:local,o:order
            switch (keyFlag) {
                case "c":
                    type = 0;
                    break;
                case "p":
                    type = 1;
                    break;
                case "u":
                    type = 2;
                    break;
                case "s":
                    type = 3;
                    break;
                case "l":
                    type = 4;
                    break;
                case "o":
                    type = 5;
                    break;
                default:
                    type = -1;
            }
            switch (type) {
                case 0:
                    if (null == configPool) {
                        String pool = loadFromDb(configPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"c\":{}}";
                        }
                        configPool = JSON.parseObject(pool);
                    }
                    jsonObject = getNode(configPool, key);
                    break;
                case 1:
                    if (null == publicPool) {
                        String pool = loadFromDb(publicPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"p\":{}}";
                        }
                        publicPool = JSON.parseObject(pool);
                    }
                    jsonObject = getNode(publicPool, key);
                    break;
                case 2:
                    if (null == unitPool) {
                        String pool = loadFromDb(unitPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"u\":{}}";
                        }
                        unitPool = JSON.parseObject(pool);
                    }
                    jsonObject = getNode(unitPool, key);
                    break;
                case 3:
                    if (null == submitPool) {
                        String pool = loadFromDb(submitPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"s\":{}}";
                        }
                        submitPool = JSON.parseObject(pool);
                    }
                    jsonObject = getNode(submitPool, key);
                    break;
                case 4:
                    if (null == localPool) {
                        String pool = loadFromDb(localPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"l\":{}}";
                        }
                        localPool = JSON.parseObject(pool);
                    }
                    jsonObject = getNode(localPool, key);
                    break;
                case 5:
                    if (null == orderPool) {
                        String pool = loadFromDb(orderPoolName);
                        if (TextUtils.isEmpty(pool)) {
                            pool = "{\"o\":{}}";
                        }
                        orderPool = JSON.parseObject(pool);
                    }
                    jsonObject = getNode(orderPool, key);
                    break;
                default:
                    break;
            }
        }
        return jsonObject;

    }


    /**
     * 返回p的jsonobject
     * @return JSONObject
     */
    public JSONObject getP() {
        // Returns the public pool reference itself, which stays null until that pool has been
        // loaded.
        return publicPool;
    }

    /**
     * 产生一个本地队列的标识
     * @param appkey appkey
     * @return l...
     */
    public String newLocalQueue(String appkey, String local) {
        // Example: if Pdu.app.getAppkey() returns k, newLocalQueue("a", "q") gives "l.k.a.q",
        // which its leading l routes to the local pool.
        return "l" + "." + Pdu.app.getAppkey() + "." + appkey + "." + local;
    }

    /**
     * 产生一个提交队列的标识
     * @param key dp
     * @return dp
     */
    public String newSubmitQueue(String key) {
        long timeNow = System.currentTimeMillis();
        // The key loses any __ suffix and gains ".s" plus the current time in milliseconds, so
        // "orders__2" becomes "s.<appkey>.orders.s<millis>" and its leading s routes it to the
        // submit pool. Two calls with the same key in the same millisecond return the same
        // identifier.
        return "s" + "." + Pdu.app.getAppkey() + "." + stripSuffix(key) + ".s" + String.valueOf(timeNow);
    }

    /**
     * 删除JSONObject节点
     * @param jsonObject JSONObject
     * @param path dp
     * @return JSONObject
     */
    public JSONObject removeNode(JSONObject jsonObject, String path) {
        String[] p = path.split("\\.");
        // The result is jsonObject changed in place; it becomes null only when not authorized.
        JSONObject result = jsonObject;
        if (null != jsonObject) {
            try {
                result = removeNodeAt(jsonObject, p, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 设置value
     * @param key dp
     * @param val object
     */
    public void set(String key, Object val) {
        set(key, val, true);
    }

    /**
     * 设置value
     * @param key dp
     * @param val object
     * @param force 立即落地
     */
    public void set(String key, Object val, boolean force) {
        // The tree changes synchronously under the lock. With force, the database write happens
        // later on the executor and covers only the pool that the key routes to; without it, the
        // change stays in memory until a later save.
        putToPool(key, val);
        if (force) {
            executor.submit(new SaveTask(key));
        }
    }

    /**
     * 预处理，能正则的就正则
     * @param str dp
     * @return string
     */
    public String str(String str) {
        // Collects every {dp.KEY} placeholder, matched non-greedily so adjacent ones stay
        // separate, and replaces each with the value at KEY read from the pools already in memory,
        // without loading any. Example: for "{dp.p.a}" the substring drops the four characters
        // "{dp." and the closing brace, leaving the key p.a.
        Pattern pattern = Pattern.compile("\\{dp\\..*?\\}");
        Matcher matcher = pattern.matcher(str);
        List<String> matchers = new ArrayList<String>();
        while (matcher.find()) {
            matchers.add(matcher.group());
        }
        for (String placeholder : matchers) {
            String dpKey = placeholder.substring(4, placeholder.length() - 1);
            JSONObject pool = null;
            if (dpKey.startsWith("syn")) {
                pool = synPool;
            } else {
                // A first letter with no case here leaves pool null; getJsonData then returns "",
                // so that placeholder becomes an empty string.
                switch (dpKey.charAt(0)) {
                    case 'c':
                        pool = configPool;
                        break;
                    case 'u':
                        pool = unitPool;
                        break;
                    case 's':
                        pool = submitPool;
                        break;
                    case 'p':
                        pool = publicPool;
                        break;
                    case 'l':
                        pool = localPool;
                        break;
                }
            }
            String dpval = getJsonData(pool, dpKey);
            str = str.replace(placeholder, dpval);
        }

        // Replacement values may contain placeholders of their own, so the scan repeats on the new
        // text until none remain.
        Matcher m = Pattern.compile("\\{dp\\..*?\\}").matcher(str);
        if (m.find()) {
            str = str(str);
        }

        return str;
    }

    /**
     * 更新JSON
     * @param data JSON
     * @return true
     */
    public boolean update(String data) {

        // Expects {"dp":[{"k":key,"v":value},...]} and returns false when the text parses to null
        // or the array is missing or empty. Each pair goes through putToPool, then a single
        // SaveTask writes every loaded pool instead of one save per key.
        JSONObject jsonObject = JSON.parseObject(data);
        if (null == jsonObject) {
            return false;
        } else {
            JSONArray dp = jsonObject.getJSONArray("dp");
            if (dp == null || dp.size() == 0) {
                return false;
            } else {
                for (int i = 0; i < dp.size(); i++) {
                    JSONObject dpo = (JSONObject) dp.get(i);
                    putToPool(dpo.getString("k"), dpo.get("v"));
                }
            }
            executor.submit(new SaveTask("all"));
            return true;
        }

    }

    /**
     * 更新节点
     * @param data JSON
     * @param path PATH
     * @param val object
     * @return string
     */
    public String updateNode(String data, String path, Object val) {

        // Works on a separate JSON text rather than the pools: it parses data, sets val at a path
        // that starts at that document's own root, and returns the new text. Example: data
        // {"a":{}}, path a.b and value 1 give {"a":{"b":1}}. Empty data or any failure returns "",
        // and when not authorized the text comes back reserialized but unchanged.
        String[] p = path.split("\\.");
        String result = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                setNodeValue(jsonObject, p, 0, val);
                result = jsonObject.toJSONString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return result;

    }

    /**
     * 任务类，后续将数据表数据落库
     */
    class SaveTask implements Runnable {
        /**
         * Either "all" or a pool key whose prefix picks the single pool to write.
         */
        private String key;

        public SaveTask(String key) {
            this.key = key;
        }

        /**
         * Tasks can run in any order on the cached pool, but each one writes its pool as it stands
         * when it takes the lock, so the last save to run includes every change made before it.
         */
        public void run() {
            // Serializes under the same lock as the changes, so a pool is never written while it
            // changes and two writers never insert the same row.
            synchronized (Dp.this) {
                // "all" writes every pool, skipping any that are still null.
                if (key.equals("all")) {
                    if (null != publicPool) {
                        saveToDb(publicPoolName, publicPool.toString());
                    }
                    if (null != submitPool) {
                        saveToDb(submitPoolName, submitPool.toString());
                    }
                    if (null != synPool) {
                        saveToDb(synPoolName, synPool.toString());
                    }
                    if (null != configPool) {
                        saveToDb(configPoolName, configPool.toString());
                    }
                    if (null != unitPool) {
                        saveToDb(unitPoolName, unitPool.toString());
                    }
                    if (null != localPool) {
                        saveToDb(localPoolName, localPool.toString());
                    }
                    if (null != orderPool) {
                        saveToDb(orderPoolName, orderPool.toString());
                    }
                } else {
    //p:public,c:config,s:submit,u:unit,l:local,o:order,syn
                    String typeFlag = key.substring(0, 1);
                    int type = -1;
                    // Tested before the single letter so that syn keys go to the syn pool rather
                    // than to submit.
                    if (key.startsWith("syn")) {
                        type = 6;
                    } else {
                        switch (typeFlag) {
                            case "p":
                                type = 0;
                                break;
                            case "c":
                                type = 1;
                                break;
                            case "s":
                                type = 2;
                                break;
                            case "u":
                                type = 3;
                                break;
                            case "l":
                                type = 4;
                                break;
                            case "o":
                                type = 5;
                                break;
                            default:
                                type = -1;
                        }
                    }

                    // Type -1 matches no case, so a key with an unknown letter writes nothing.
                    switch (type) {
                        case 6:
                            saveToDb(synPoolName, synPool.toString());
                            break;
                        case 1:
                            saveToDb(configPoolName, configPool.toString());
                            break;
                        case 2:
                            saveToDb(submitPoolName, submitPool.toString());
                            break;
                        case 3:
                            saveToDb(unitPoolName, unitPool.toString());
                            break;
                        case 0:
                            saveToDb(publicPoolName, publicPool.toString());
                            break;
                        case 4:
                            saveToDb(localPoolName, localPool.toString());
                            break;
                        case 5:
                            saveToDb(orderPoolName, orderPool.toString());
                            break;
                    }

                }

            }
        }
    }
}
