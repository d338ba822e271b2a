/*
 * Dispatches named operations to unit classes and to the host context's own class through
 * reflection, gated by AppConfig.authorized. Each public method first checks the context's package
 * against allowedPackages, clearing the flag when it does not match so that later calls are
 * refused. It then looks up a method by name and parameter types and invokes it on a new instance
 * made with newInstance, passing the context as the Activity argument. openUnit alone loads a unit
 * class under moduleRoot, optionally renamed through the Pdu.dp "c.unitmapping." entries. Caught
 * reflection errors are printed, not rethrown.
 */
package cn.net.dratelix.pdu;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 单位启动器类
 */
public class UnitLauncher {

	/**
	 * Created lazily by getInstance using double-checked locking on the class.
	 */
	private static UnitLauncher instance = null;

	private UnitLauncher() {
	}

	public static UnitLauncher getInstance() {
		if (instance == null) {
			synchronized (UnitLauncher.class) {
				if (instance == null) {
					instance = new UnitLauncher();
				}
			}
		}

		return instance;
	}

	/**
	 * Returns null when unauthorized; otherwise it upper-cases only the first character, e.g.
	 * "quiz" becomes "Quiz". An empty string throws StringIndexOutOfBoundsException.
	 */
	private String capitalizeFirst(String str) {
		String capitalizeStr;

		if (AppConfig.authorized) {
			if (!Character.isUpperCase(str.charAt(0))) {
				capitalizeStr = Character.toUpperCase(str.charAt(0))
						+ str.substring(1);
			} else {
				capitalizeStr = str;
			}
		} else {
			capitalizeStr = null;
		}

		return capitalizeStr;
	}

	/**
	 * Example: moduleRoot "m", unitStr "abc__quiz", rootName "abc__" gives
	 * "m.abc__.abc__quiz.Abc__quiz"; an empty rootName drops that segment.
	 */
	private String buildClassName(String unitStr, String className,
			String rootName) {
		String fullName;

		if (rootName.equals("")) {
			fullName = AppConfig.moduleRoot + "." + unitStr + "." + className;
		} else {
			fullName = AppConfig.moduleRoot + "." + rootName + "." + unitStr
					+ "." + className;
		}

		return fullName;
	}

	/**
	 * Tries the class's declared methods (any access), then its public methods including inherited
	 * ones, then repeats on each superclass; returns null once the chain ends above Object.
	 */
	private Method findMethod(Class dstClass, String methodName,
			Class[] paramTypes) {
		Method method = null;

		try {
			method = dstClass.getDeclaredMethod(methodName, paramTypes);
		} catch (NoSuchMethodException e) {
			try {
				method = dstClass.getMethod(methodName, paramTypes);
			} catch (NoSuchMethodException ex) {
				if (dstClass.getSuperclass() != null) {
					method = findMethod(dstClass.getSuperclass(), methodName,
							paramTypes);
				}
			}
		}

		return method;
	}

	/**
	 * 重新校验包名后，调用上下文类中以Activity为参数的指定方法
	 */
	public void invokeMethod(Context context, String methodName) {
		String packageName;

		// Clearing the flag before the loop means a package mismatch leaves it false, so this call
		// and every later UnitLauncher call return early until Pdu.init authorizes again.
		if (AppConfig.authorized) {
			AppConfig.authorized = false;
			packageName = context.getPackageName();

			for (int i = 0; i < AppConfig.allowedPackages.length; i++) {
				if (AppConfig.allowedPackages[i].equals(packageName)) {
					AppConfig.authorized = true;
					break;
				}
			}
		} else {
			return;
		}

		if (AppConfig.authorized) {
			try {
				Class appClass = context.getClass();
				// Unlike the other entry points, this uses getDeclaredMethod alone, so the method
				// must be declared on the context's runtime class with a single Activity
				// parameter; it runs on a new instance, not on the context.
				Method method = appClass.getDeclaredMethod(methodName,
						Activity.class);
				method.setAccessible(true);
				method.invoke(appClass.newInstance(), context);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param unitStr
	 *            单位名称
	 * @param param
	 *            打开Unit时传入的参数
	 */
	public void openUnit(Context activity, String unitStr, String param) {
		String packageName;

		if (AppConfig.authorized) {
			AppConfig.authorized = false;
			packageName = activity.getPackageName();

			for (int i = 0; i < AppConfig.allowedPackages.length; i++) {
				if (AppConfig.allowedPackages[i].equals(packageName)) {
					AppConfig.authorized = true;
					break;
				}
			}
		} else {
			return;
		}

		if (AppConfig.authorized) {
			try {
				String rootName = "";
				// A mapping object with a "unit" value replaces the name, and rootName becomes the
				// text up to and including the first "__", e.g. "abc__quiz" gives "abc__". A
				// mapped name without "__" makes substring throw, and the final catch prints it.
				JSONObject jsonObject = Pdu.dp.getJsonObject("c.unitmapping."
						+ unitStr);
				if (jsonObject != null) {
					if (jsonObject.getString("unit") != null) {
						unitStr = jsonObject.getString("unit");

						int i = unitStr.indexOf("__");
						rootName = unitStr.substring(0, i) + "__";
					}
				}

				Class unit = Class.forName(buildClassName(unitStr,
						capitalizeFirst(unitStr), rootName));
				// The signature is open(String, Activity), so param goes first and the activity
				// second.
				Method method = findMethod(
						unit,
						"open",
						new Class[] { String.class, Activity.class });
				// A unit class without a matching open method is skipped with no error.
				if (method != null) {
					method.setAccessible(true);
					method.invoke(unit.newInstance(), param, activity);
				}
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param unitStr
	 *            单位名称
	 * @param param
	 *            传入的参数
	 */
	public void backUnit(Context context, String unitStr, String param) {
		String packageName;

		if (AppConfig.authorized) {
			AppConfig.authorized = false;
			packageName = context.getPackageName();

			for (int i = 0; i < AppConfig.allowedPackages.length; i++) {
				if (AppConfig.allowedPackages[i].equals(packageName)) {
					AppConfig.authorized = true;
					break;
				}
			}
		} else {
			return;
		}

		if (AppConfig.authorized) {
			try {
				Class appClass = context.getClass();
				// Looks up back(Activity, String, String) on the context's class or any
				// superclass, passing the context, the unit name and param in that order.
				Method method = findMethod(appClass, "back", new Class[] {
						Activity.class, String.class, String.class });
				if (method != null) {
					method.setAccessible(true);
					method.invoke(appClass.newInstance(), context, unitStr,
							param);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param unitStr
	 *            单位名称
	 * @param param
	 *            关闭Unit时传入的参数
	 */
	public void closeUnitWith(Context context, String unitStr, String param) {
		String packageName;

		if (AppConfig.authorized) {
			AppConfig.authorized = false;
			packageName = context.getPackageName();

			for (int i = 0; i < AppConfig.allowedPackages.length; i++) {
				if (AppConfig.allowedPackages[i].equals(packageName)) {
					AppConfig.authorized = true;
					break;
				}
			}
		} else {
			return;
		}

		if (AppConfig.authorized) {
			try {
				Class appClass = context.getClass();
				// Same pattern as backUnit, but for closeUnit(Activity, String, String).
				Method method = findMethod(appClass, "closeUnit", new Class[] {
						Activity.class, String.class, String.class });
				if (method != null) {
					method.setAccessible(true);
					method.invoke(appClass.newInstance(), context, unitStr,
							param);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param widgetStr
	 *            控件名
	 * @param param
	 *            打开Widget时传入的参数
	 */
	public void openWidgetWith(Context context, String widgetStr, String param) {
		String packageName;

		if (AppConfig.authorized) {
			AppConfig.authorized = false;
			packageName = context.getPackageName();

			for (int i = 0; i < AppConfig.allowedPackages.length; i++) {
				if (AppConfig.allowedPackages[i].equals(packageName)) {
					AppConfig.authorized = true;
					break;
				}
			}
		} else {
			return;
		}

		if (AppConfig.authorized) {
			try {
				Class appClass = context.getClass();
				// Same pattern as backUnit, but for openWidget(Activity, String, String), with the
				// widget name as the second argument.
				Method method = findMethod(appClass, "openWidget",
						new Class[] { Activity.class, String.class,
								String.class });
				if (method != null) {
					method.setAccessible(true);
					method.invoke(appClass.newInstance(), context, widgetStr,
							param);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
