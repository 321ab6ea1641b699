/*
 * Creates SDK plugins and user classes by reflection and gathers SDK configuration. loadPluginInfo
 * parses the plugin_config.xml asset into supportedPlugins, a map from integer plugin type to
 * class name. isSupportPlugin, initPlugin and initPluginByContext work only for types added there,
 * so it must run first. The creation methods look up a constructor with a fixed signature; when
 * the type is unknown, the class is missing or construction fails, they log and return null.
 * getMetaData and getSDKParams read manifest meta-data and developer_config.properties without
 * touching the plugin map.
 */
package com.wf.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFSDKParams;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 插件厂 创建插件 实现对应的接口即可
 *
 */

@SuppressLint("UseSparseArrays")
public class WFPluginFactory {

	private static final String TAG = WFPluginFactory.class.getSimpleName();

	/**
	 * Created lazily by getInstance; being static, the factory and its plugin map last for the
	 * process.
	 */
	private static WFPluginFactory instance;

	private WFPluginFactory() {
	}

	// 注册可用的支持plugin;
	private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

	public static WFPluginFactory getInstance() {
		if (instance == null) {
			instance = new WFPluginFactory();
		}
		return instance;
	}

	/**
	 * 判断是否支持支持Plugin
	 *
	 * @param type
	 * @return
	 */
	public boolean isSupportPlugin(int type) {
		return supportedPlugins.containsKey(type);
	}

	/**
	 * 获取Plugin名称
	 *
	 * @param type
	 * @return
	 */
	private String getPluginName(int type) {
		// Null for any type not loaded from plugin_config.xml.
		return supportedPlugins.containsKey(type) ? supportedPlugins.get(type) : null;
	}

	/**
	 * 获取定义在androidmanifest.xml中的配置信息
	 *
	 * @param context
	 * @return Bundle 返回类型
	 */
	public Bundle getMetaData(Context context) {
		try {

			// When the package lookup fails or the manifest declares no meta-data, an empty Bundle
			// is returned, so callers get a Bundle rather than null in both cases.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				return appInfo.metaData;
			}

		} catch (PackageManager.NameNotFoundException e) {
		}

		return new Bundle();
	}

	/**
	 * 获取sdk所有支持的参数
	 *
	 * @param context
	 * @return
	 */
	public WFSDKParams getSDKParams(Context context) {
		Map<String, String> configs = WFSDKTools.getAssetPropConfig(context, "developer_config.properties");
		Map<String, String> metaInfoconfigs = WFSDKTools.getMetaInfoPropConfig(context, "developer_config.properties");
		if (metaInfoconfigs != null) {
			if (configs == null) {
				return new WFSDKParams(metaInfoconfigs);
			}
			// Values from the second source win for shared keys: asset A=1 and meta-info A=2 give
			// A=2. The asset map is changed in place and then wrapped.
			configs.putAll(metaInfoconfigs);
		}
		return new WFSDKParams(configs);
	}

	/**
	 * 根据类型创建Plugin
	 * <p>
	 * 加载的类需提供一个以Activity为参数的构造函数
	 *
	 * @param type
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Object initPlugin(int type) {
		Object plugin = null;
		try {
			if (isSupportPlugin(type)) {
				String pluginName = getPluginName(type);
				WFLogUtil.iT("initPlugin", pluginName);
				Class pluginClass = Class.forName(pluginName);
				WFLogUtil.iT(TAG, "pluginName=" + pluginName + ",localClass=" + pluginClass + "Context()=" + WFSDK.getInstance().getContext());
				try {
					// getDeclaredConstructor needs a constructor declared with exactly Activity,
					// so one taking Context is not found. The argument is WFSDK's current context,
					// and any failure here is printed and leaves plugin null.
					plugin = pluginClass.getDeclaredConstructor(new Class[]{Activity.class}).newInstance(new Object[]{WFSDK.getInstance().getContext()});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				WFLogUtil.iT(TAG, "The config of the SDK is not support plugin type:" + type);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return plugin;
	}


	/**
	 * 根据类型创建Plugin
	 * <p>
	 * 加载的类需提供一个以Application为参数的构造函数
	 *
	 * @param type
	 * @return
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public Object initPluginByContext(int type, Application context) {
		Object plugin = null;
		try {
			// A null context is reported with the same unsupported-type message and yields null.
			if (isSupportPlugin(type) && context != null) {
				String pluginName = getPluginName(type);
				WFLogUtil.iT("initPlugin", pluginName);
				Class pluginClass = Class.forName(pluginName);
				WFLogUtil.iT(TAG, "pluginName=" + pluginName + ",localClass=" + pluginClass + ",getContext()=" + context.getClass());
				try {
					// Needs a constructor declared with the exact parameter type Application.
					plugin = pluginClass.getDeclaredConstructor(new Class[]{Application.class}).newInstance(new Object[]{context});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				WFLogUtil.iT(TAG, "The config of the SDK is not support plugin type:" + type);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return plugin;
	}


	/**
	 * 解析plugin_config.xml中的插件配置
	 *
	 * @param context
	 */
	public void loadPluginInfo(Context context) {
		String xmlPluginStr = WFSDKTools.getAssetConfigs(context, "plugin_config.xml");
		if (xmlPluginStr == null) {
			WFLogUtil.iT(TAG, "fail to load plugin_config.xml");
		} else {
			WFLogUtil.iT(TAG, "The plugin Str:" + xmlPluginStr);
			XmlPullParser xmlPull = Xml.newPullParser();
			try {
				xmlPull.setInput(new StringReader(xmlPluginStr));
				String name = null;
				int eventType = xmlPull.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:

							name = xmlPull.getName();
							if ("plugin".equals(name)) {
								// Attributes are read by position, not by name: the first is the
								// class name and the second the numeric type. For example, a
								// plugin element whose attributes are "com.example.Pay" then "2"
								// maps 2 to com.example.Pay.
								String pluginClassName = xmlPull.getAttributeValue(0);
								int pluginType = Integer.parseInt(xmlPull.getAttributeValue(1));
								supportedPlugins.put(pluginType, pluginClassName);
								WFLogUtil.iT(TAG, "Curr Supported Plugin: " + pluginType + "; name:" + pluginClassName);
							}
							break;

						case XmlPullParser.END_TAG:
							break;
					}
					// A parse or read error ends the loop, but entries already put into
					// supportedPlugins stay.
					eventType = xmlPull.next();
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载用户自定义类
	 *
	 * @return Object
	 */
	public Object loadObject(String userClassName, Activity context) {
		Object user = null;
		WFLogUtil.iT("PluginFactory-loadObject", userClassName);
		try {
			Class<?> claUser = Class.forName(userClassName);
			// getConstructor finds only a public constructor taking Activity, unlike the
			// getDeclaredConstructor lookup in initPlugin.
			Constructor<?> conUser = claUser.getConstructor(new Class[]{android.app.Activity.class});
			user = conUser.newInstance(new Object[]{context});
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			// A missing class is logged by name instead of with a stack trace, and null is
			// returned.
			WFLogUtil.iT("找不到类:", userClassName);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return user;
	}

	/**
	 * 加载用户自定义类
	 *
	 * @return Object
	 */
	public Object loadObjectWithParam(String userClassName, Activity context, HashMap<String, String>param ) {
		Object user = null;
		WFLogUtil.iT("PluginFactory-loadObject", userClassName);
		try {
			Class<?> claUser = Class.forName(userClassName);
			// The parameter types must be declared exactly as Activity and HashMap; a constructor
			// taking Map would not match.
			Constructor<?> conUser = claUser.getConstructor(new Class[]{Activity.class,HashMap.class});
			user = conUser.newInstance(new Object[]{context,param});
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			WFLogUtil.iT("找不到类:", userClassName);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return user;
	}
}
