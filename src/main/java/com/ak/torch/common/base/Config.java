/*
 * Holds the SDK's process-wide settings: mutable static fields that initialization fills in for
 * later readers, plus constants naming the core jar files, their working directories under one
 * shared prefix, the lock name, and the preference store with its keys.
 */
package com.ak.torch.common.base;

import android.content.Context;

import com.lucan.ajtools.annotations.AJAdapter;
import com.lucan.ajtools.annotations.AJAdapters;
import com.lucan.ajtools.tag.AJTag;
import com.lucan.ajtools.tag.Indate;

public class Config{

	/** sdk内部变量控制 */
	public static Context CONTEXT;
	public static String APPKEY = "";
	public static boolean DEBUG;
	public static boolean ADTEST;
	@AJAdapters({@AJAdapter(indate = Indate.OUTER, tag = AJTag.INT, value = "5"), @AJAdapter(indate = Indate.GAME, tag = AJTag.INT, value = "9")})
	public static final int	CHANNEL_ID = 9;

	/** sdk版本号 */
	public static final String SDKV = "1.2";
	public static final String PACKAGE_URI = "com.ak.torch.game.engine.Engine";

	public static final String DEFAULT_JAR		= "tcore.jar";
	public static final String FINAL_JAR 		= "finalcore.jar";
	public static final String NEW_JAR			= "newcore.jar";

	private static final String SDK_PREFIX 		= "torch_game";
	/**
	 * Resolves to "torch_game/core/", and OPT_DIR likewise to "torch_game/opt/".
	 */
	public static final String CORE_DIR 		= SDK_PREFIX + "/core/";
	public static final String OPT_DIR 			= SDK_PREFIX + "/opt/";

	/** 下载加载等相关配置 */
	public static final String LOCKER = "locker";

	/** sdk持久化 */
	public static final String SDK_SP_NAME 							    = SDK_PREFIX + "_sdk_config";
	/**
	 * Embeds SDKV, so each SDK version gets its own key; with SDKV "1.2" this is
	 * "loadeddefaultcoresize_1.2".
	 */
	public static final String KEY_LOADEDDEFAULTCORESIZE   	            = "loadeddefaultcoresize_" + SDKV;
	public static final String KEY_SDKV					                = "sdkv";
	public static final String KEY_DEFAULT_CORE                         = "default_core_switch";
}
