/*
 * A process-wide style holder that loads a style JSON and a user-setting JSON from Pdu.dp and
 * answers color, font-size and icon lookups from them. The constructor runs reset, which loads
 * both documents, takes the color scheme name from the setting's "color" key and fills the public
 * static int colors. color and fontsize reload either document if its field is null, and icon and
 * iconStr reload only the style. Callers obtain the single instance through getInstance, whose
 * double null check lets only the first caller inside the lock construct it.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import android.graphics.Color;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Style {
	public String getColorWay() {
		return colorWay;
	}

	private static Style style = null;

	private JSONObject cStyleJsonObj;
	private JSONObject pSettingJsonObj;
	private String colorWay;

	private Style() {
		this.reset();
	}

	public static Style getInstance() {
		if (style == null) {
			synchronized (Style.class) {
				if (style == null) {
					style = new Style();
				}
			}
		}
		return style;
	}

	/**
	 * Builds the path "color.<colorWay>.<colorType>.<colorLevel>", so with colorWay "day",
	 * color("red", 2) asks JsonUtil for "color.day.red.2". An empty or missing value becomes
	 * "#333333", so the result is never empty.
	 */
	public String color(String colorType, int colorLevel) {

		if (cStyleJsonObj == null) {
			String cStyle = getCStyle();
			cStyleJsonObj = JsonUtil.toJSONObject(cStyle);
		}
		if (pSettingJsonObj == null) {
			String pSetting = getSetting();
			pSettingJsonObj = JsonUtil.toJSONObject(pSetting);
		}
		String colorValue = JsonUtil.getJsonData(cStyleJsonObj, "color."
				+ colorWay + "." + colorType + "." + colorLevel);
		if (TextUtils.isEmpty(colorValue)) {
			colorValue = "#333333";
		}

		return colorValue;
	}

	/**
	 * Maps a design size to a device size through the style's fontsize.android table, keyed by the
	 * size as a string. With dynamic sizing, the setting's dynamicfontsize level picks an offset
	 * from dynamicfontsize.android, and the offset is added. For example, level 2 mapping to 3 and
	 * "14" mapping to 16 gives 19.
	 */
	public int fontsize(int fontsize, boolean dynamicfontsize) {
		try {
			if (cStyleJsonObj == null) {
				String cStyle = getCStyle();
				cStyleJsonObj = JsonUtil.toJSONObject(cStyle);
			}
			if (pSettingJsonObj == null) {
				String pSetting = getSetting();
				pSettingJsonObj = JsonUtil.toJSONObject(pSetting);
			}

			if (dynamicfontsize) {
				int intValue = pSettingJsonObj.getIntValue("dynamicfontsize");
				int dynamicOffset = cStyleJsonObj.getJSONObject("dynamicfontsize")
						.getJSONObject("android").getIntValue(intValue + "");
				int baseSize = cStyleJsonObj.getJSONObject("fontsize")
						.getJSONObject("android").getIntValue(fontsize + "");
				fontsize = dynamicOffset + baseSize;
			} else {
				fontsize = cStyleJsonObj.getJSONObject("fontsize")
						.getJSONObject("android").getIntValue(fontsize + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			fontsize = 15;
		}

		return fontsize;
	}

	/**
	 * Returns the string stored under "icon.<iconkey>". The style is loaded only when the field is
	 * still null.
	 */
	public String icon(String iconkey) {
		if (cStyleJsonObj == null) {
			// When the style is not loaded yet, the running activity's name picks the style
			// source, not the app key that getCStyle uses.
			if (CommonUtil.getRunningActivityName(SkbApp.getmContext())
					.contains("shikaobang.syn")) {
				cStyleJsonObj = Pdu.dp.getJsonObject("syn.c.style");
			} else {
				cStyleJsonObj = Pdu.dp.getJsonObject("c.style");
			}
		}

		return JsonUtil.getJsonData(cStyleJsonObj, "icon." + iconkey);
	}

	public String iconStr(String str) {
		if (cStyleJsonObj == null) {
			if (CommonUtil.getRunningActivityName(SkbApp.getmContext())
					.contains("shikaobang.syn")) {
				cStyleJsonObj = Pdu.dp.getJsonObject("syn.c.style");
			} else {
				cStyleJsonObj = Pdu.dp.getJsonObject("c.style");
			}
		}

		// The reluctant .*? makes two tags in one string match separately instead of as one long
		// span.
		Pattern pat = Pattern.compile("\\{icon\\..*?\\}");
		Matcher mat = pat.matcher(str);
		final List<String> tagsStrs = new ArrayList<String>();

		while (mat.find()) {
			tagsStrs.add(mat.group());
		}

		for (String temp : tagsStrs) {
			// Strips the six characters "{icon." and the closing brace, so "{icon.star}" gives
			// "star".
			String curTag = temp.substring(6, temp.length() - 1);
			String tagVal = JsonUtil.getJsonData(cStyleJsonObj, "icon."
					+ curTag);
			str = str.replace(temp, tagVal);
		}

		// Rescans after replacing, so an icon value that itself contains a tag is expanded by
		// recursion.
		Matcher mat2 = pat.matcher(str);
		if (mat2.find()) {
			str = iconStr(str);
		}
		return str;
	}

	/**
	 * colorWay must be set before the color calls below, because color builds its lookup path from
	 * it.
	 */
	public void reset() {
		String cStyle = getCStyle();
		String pSetting = getSetting();

		cStyleJsonObj = JsonUtil.toJSONObject(cStyle);
		pSettingJsonObj = JsonUtil.toJSONObject(pSetting);

		colorWay = JsonUtil.getJsonData(pSettingJsonObj, "color");

		// Color.parseColor throws IllegalArgumentException for text it cannot parse. Empty values
		// cannot reach it, because color substitutes "#333333" for them.
		themeA1 = Color.parseColor(color(THEMEA, 1));
		themeA2 = Color.parseColor(color(THEMEA, 2));
		themeA3 = Color.parseColor(color(THEMEA, 3));
		themeA5 = Color.parseColor(color(THEMEA, 5));
		white1 = Color.parseColor(color(WHITE, 1));
		black1 = Color.parseColor(color(BLACK, 1));
		red1 = Color.parseColor(color(RED, 1));
		red2 = Color.parseColor(color(RED, 2));
		green1 = Color.parseColor(color(GREEN, 1));
		green2 = Color.parseColor(color(GREEN, 2));
		green3 = Color.parseColor(color(GREEN, 3));
		blue1 = Color.parseColor(color(BLUE, 1));
		blue2 = Color.parseColor(color(BLUE, 2));
		yellow1 = Color.parseColor(color(YELLOW, 1));
		gray1 = Color.parseColor(color(GRAY, 1));
		gray2 = Color.parseColor(color(GRAY, 2));
		gray3 = Color.parseColor(color(GRAY, 3));
		gray4 = Color.parseColor(color(GRAY, 4));
		gray5 = Color.parseColor(color(GRAY, 5));
		gray6 = Color.parseColor(color(GRAY, 6));
		gray7 = Color.parseColor(color(GRAY, 7));
		gray8 = Color.parseColor(color(GRAY, 8));
		gray9 = Color.parseColor(color(GRAY, 9));
	}

	// 获取json
	private String getCStyle() {
		// The "shikaobang.syn" app key selects the syn-prefixed key. When the chosen key is empty,
		// the syn key is used as well.
		String cStyle = null;
		if (Pdu.app.getAppkey().equals("shikaobang.syn")) {
			cStyle = Pdu.dp.get("syn.c.style");
		} else {
			cStyle = Pdu.dp.get("c.style");
		}
		if (TextUtils.isEmpty(cStyle)) {
			cStyle = Pdu.dp.get("syn.c.style");
		}
		return cStyle;
	}

	/**
	 * Uses the same key choice and fallback as getCStyle, applied to the user-setting document.
	 */
	private String getSetting() {
		String pSetting = null;
		if (Pdu.app.getAppkey().equals("shikaobang.syn")) {
			pSetting = Pdu.dp.get("syn.p.user.setting");
		} else {
			pSetting = Pdu.dp.get("p.user.setting");
		}
		if (TextUtils.isEmpty(pSetting)) {
			pSetting = Pdu.dp.get("syn.p.user.setting");
		}
		return pSetting;
	}

	/**
	 * These colors are filled only by reset and stay 0 until getInstance first creates the
	 * instance.
	 */
	public static int themeA1;
	public static int themeA2;
	public static int themeA3;
	public static int themeA5;
	public static int white1;
	public static int black1;
	public static int red1;
	public static int red2;
	public static int green1;
	public static int green2;
	public static int green3;
	public static int blue1;
	public static int blue2;
	public static int yellow1;
	public static int gray1;
	public static int gray2;
	public static int gray3;
	public static int gray4;
	public static int gray5;
	public static int gray6;
	public static int gray7;
	public static int gray8;
	public static int gray9;
	private static final String THEMEA = "themeA";
	private static final String THEMEB = "themeB";
	private static final String THEMEC = "themeC";
	private static final String WHITE = "white";
	private static final String BLACK = "black";
	private static final String RED = "red";
	private static final String GREEN = "green";
	private static final String YELLOW = "yellow";
	private static final String BLUE = "blue";
	private static final String GRAY = "gray";

}
