/*
 * Process-wide static settings shared by Pdu and UnitLauncher. Pdu.init fills unitSuffix, channel,
 * clientCode, moduleRoot and appContext, then sets authorized when unitSuffix appears in
 * packageSuffixes and the host package appears in allowedPackages. UnitLauncher checks
 * allowedPackages again before each reflective call and builds unit class names from moduleRoot.
 * The remaining fields are fixed key names, placeholders, messages and default JSON configuration,
 * which this class only declares.
 */
package cn.net.dratelix.pdu;

import android.content.Context;

/**
 * 系统配置类
 */
public class AppConfig {

	/**
	 * Starts false by Java default and becomes true only through Pdu.initComponents or a passing
	 * package check in UnitLauncher; each UnitLauncher entry point returns at once while it is
	 * false.
	 */
	public static boolean authorized;

	/**
	 * Compared by exact string equality with packageSuffixes, so a null or differently cased value
	 * never matches and leaves authorized false.
	 */
	public static String unitSuffix;
	public static String channel;
	public static String clientCode;
	/**
	 * Prefix of every unit class name UnitLauncher loads, e.g. moduleRoot "m" with unit "quiz"
	 * gives "m.quiz.Quiz".
	 */
	public static String moduleRoot;

	/**
	 * Each JSON string holds one "dp" entry whose value has a baseurl and a urlformat that refers
	 * back to that baseurl and contains the [unitkey] and [action] tokens.
	 */
	public static String dpConfigApi;
	public static String dpConfigSyn;

	public static String[] hosts = new String[] { "app.vendor.example" };

	/**
	 * Matched with equals against Context.getPackageName(), so only a whole, exactly spelled
	 * package name passes.
	 */
	public static String[] allowedPackages = new String[] {
			"cn.net.tiku.shikaobang.hubei", "cn.net.tiku.shikaobang.anhui",
			"cn.net.tiku.shikaobang.gansu", "cn.net.tiku.shikaobang.guangxi",
			"cn.net.tiku.shikaobang.liaoning",
			"cn.net.tiku.shikaobang.neimenggu",
			"cn.net.tiku.shikaobang.ningxia", "cn.net.tiku.shikaobang.qinghai",
			"cn.net.tiku.shikaobang.shaanxi", "cn.net.tiku.shikaobang.yunnan",
			"cn.net.tiku.shikaobang.zhejiang",
			"cn.net.tiku.shikaobang.chongqing",
			"cn.net.tiku.shikaobang.sichuan", "cn.net.tiku.shikaobang.guizhou",
			"cn.net.tiku.shikaobang.jiangxi", "cn.net.tiku.shikaobang.henan",
			"cn.net.tiku.shikaobang.hunan", "cn.net.tiku.shikaobang.jiangsu",
			"cn.net.tiku.shikaobang.fujian", "cn.net.tiku.shikaobang.hainan",
			"cn.net.tiku.shikaobang.jilin", "cn.net.tiku.shikaobang.tianjing",
			"cn.net.tiku.shikaobang.xinjiang",
			"cn.net.tiku.shikaobang.guangdong",
			"cn.net.tiku.shikaobang.hebei",
			"cn.net.tiku.shikaobang.heilongjiang",
			"cn.net.tiku.shikaobang.shanxi",
			"cn.net.tiku.shikaobang.shandong",
			"cn.net.tiku.shikaobang.beijing",
			"cn.net.tiku.shikaobang.shanghai", "cn.net.tiku.shikaobang.tibet",
			"cn.net.tiku.shikaobang.syn", "cn.net.eldatia.dratelix.funds",
			"cn.net.tiku.fajianbang.fajian", "cn.net.tiku.gongkao.fajian",
			"cn.net.tiku.gongkao.xuandiao", "cn.net.tiku.jbcgk.syn" };

	/**
	 * Matched only against unitSuffix, never against a package name; both this list and
	 * allowedPackages must match for Pdu to grant authorization.
	 */
	public static String[] packageSuffixes = new String[] { "shikaobang.hubei",
			"shikaobang.anhui", "shikaobang.gansu", "shikaobang.guangxi",
			"shikaobang.liaoning", "shikaobang.neimenggu",
			"shikaobang.ningxia", "shikaobang.qinghai", "shikaobang.shaanxi",
			"shikaobang.yunnan", "shikaobang.zhejiang",
			"shikaobang.chongqing", "shikaobang.sichuan",
			"shikaobang.guizhou", "shikaobang.jiangxi", "shikaobang.henan",
			"shikaobang.hunan", "shikaobang.jiangsu", "shikaobang.fujian",
			"shikaobang.hainan", "shikaobang.jilin", "shikaobang.tianjing",
			"shikaobang.xinjiang", "shikaobang.guangdong",
			"shikaobang.hebei", "shikaobang.heilongjiang",
			"shikaobang.shanxi", "shikaobang.shandong", "shikaobang.beijing",
			"shikaobang.shanghai", "shikaobang.tibet", "shikaobang.syn",
			"dratelix.funds", "fanjianbang.fajian", "gongkao.fajian",
			"gongkao.xuandiao", "jbcgk.syn" };

	/**
	 * The plain and "syn."-prefixed keys come in pairs, matching the "c.api" and "syn.c.api"
	 * entries in the two JSON strings below.
	 */
	public static String apiUrlFormatKey = "c.api.urlformat";
	public static String apiStatusUpdatedKey = "c.dpstatus.updated";
	public static String synApiUrlFormatKey = "syn.c.api.urlformat";
	public static String synApiStatusUpdatedKey = "syn.c.dpstatus.updated";

	public static String networkErrorText = "网络异常";
	public static String serverBusyText = "服务器忙";

	public static String defaultUnit = "jbcgk.syn";

	public static String sdkTag = "SKB2";

	public static String initMethodName = "init";

	/**
	 * These tokens appear literally in the urlformat values of dpConfigApi and dpConfigSyn.
	 */
	public static String unitKeyPlaceholder = "[unitkey]";
	public static String actionPlaceholder = "[action]";
	public static String appKeyPlaceholder = "[appkey]";

	public static String appKeyName = "appkey";
	public static String versionName = "ver";
	public static String appTypeName = "apptype";
	public static String clientCodeName = "clientcode";
	public static String updatedName = "updated";

	public static String keyP = "p";
	public static String keyS = "s";

	/**
	 * Set by Pdu.init and kept in a static field for the life of the process.
	 */
	public static Context appContext;

	static {
		dpConfigApi = "{\"dp\":[{\"k\":\"c.api\",\"v\":{\"baseurl\":\"http://app.vendor.example/v1/api/\",\"urlformat\":\"{dp.c.api.baseurl}[unitkey]/[action]\"}}]}";
		dpConfigSyn = "{\"dp\":[{\"k\":\"syn.c.api\",\"v\":{\"baseurl\":\"http://app.vendor.example/v1/api/\",\"urlformat\":\"{dp.syn.c.api.baseurl}[unitkey]/[action]\"}}]}";
	}
}
