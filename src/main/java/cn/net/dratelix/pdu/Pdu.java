/*
 * Entry point that sets up the library: init must run before UnitLauncher or the Dp, App and Cmd
 * singletons are used. init stores the caller's settings and a device client code in AppConfig,
 * then initComponents decides authorization and creates the three components. The client code
 * comes from shared preferences, or on first use from the device ID or ANDROID_ID, and is then
 * cached.
 */
package cn.net.dratelix.pdu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.net.dratelix.pdu.app.App;
import cn.net.dratelix.pdu.cmd.Cmd;
import cn.net.dratelix.pdu.dp.Dp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用程序类
 */
public class Pdu {

	public static Dp dp;
	public static App app;
	public static Cmd cmd;

	private Pdu() {
	}

	private static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Authorization needs both a suffix match and a package match; the package loop runs only
	 * after a suffix match, and this method never sets the flag back to false.
	 */
	private static void initComponents(Context context) {
		boolean isUnitSuffix = false;
		String packageName = context.getPackageName();

		// 单位后缀与包名都在白名单中时才授权
		for (int i = 0; i < AppConfig.packageSuffixes.length; i++) {
			if (AppConfig.packageSuffixes[i].equals(AppConfig.unitSuffix)) {
				isUnitSuffix = true;
				break;
			}
		}

		if (isUnitSuffix) {
			for (int i = 0; i < AppConfig.allowedPackages.length; i++) {
				if (AppConfig.allowedPackages[i].equals(packageName)) {
					AppConfig.authorized = true;
					break;
				}
			}
		}

		// The components are created whether or not authorization succeeded.
		dp = Dp.getInstance(context);
		cmd = Cmd.getInstance();
		app = App.getInstance(context);
	}

	/**
	 * The whole string must consist of digits; "[0-9]*" also accepts the empty string.
	 */
	private static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * A null context gives "". Otherwise the code stored as "clientcode" in "commoninfo" is
	 * reused, and it is computed and saved only when that stored value is empty.
	 */
	private static String getClientCode(Context appContext) {
		String clientCode;

		if (appContext == null) {
			clientCode = "";
		} else {
			SharedPreferences preferences = appContext.getSharedPreferences(
					"commoninfo", 0);
			clientCode = preferences.getString("clientcode", "");

			if (clientCode.equals("")) {
				TelephonyManager tm = (TelephonyManager) appContext
						.getSystemService(Context.TELEPHONY_SERVICE);

				if (tm.getDeviceId() != null) {
					clientCode = tm.getDeviceId();
				} else {
					clientCode = Settings.Secure.getString(appContext
							.getApplicationContext().getContentResolver(),
							Settings.Secure.ANDROID_ID);
				}

				// The raw value is stored, so the all-zero check below runs again on every call.
				preferences.edit().putString("clientcode", clientCode).apply();
			}

			if (isNumeric(clientCode)) {
				// An all-zero code such as "000" becomes the device model followed by "000".
				if (Long.valueOf(clientCode) == 0) {
					clientCode = getDeviceModel() + clientCode;
				}
			}
		}

		return clientCode;
	}

	/**
	 * @param appContext
	 *            上下文
	 * @param unitSuffix
	 *            Unit单位名
	 * @param channel
	 *            渠道名
	 * @param moduleRoot
	 *            单位模块所在包名
	 */
	public static void init(Context appContext, String unitSuffix,
			String channel, String moduleRoot) {
		// unitSuffix must be stored before initComponents runs, because the authorization check
		// reads it from AppConfig.
		AppConfig.unitSuffix = unitSuffix;
		AppConfig.channel = channel;
		AppConfig.clientCode = getClientCode(appContext);
		AppConfig.moduleRoot = moduleRoot;
		AppConfig.appContext = appContext;

		initComponents(appContext);
	}

}
