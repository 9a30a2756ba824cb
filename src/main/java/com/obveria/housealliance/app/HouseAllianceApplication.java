/*
 * Application subclass that sets up process-wide state when the app starts and answers the
 * configuration hooks of BaseApplication. onCreate opens the HouseDB database, publishes this
 * instance and the database through static fields, initialises the shared UserPF preferences and
 * the image loader, and creates the log folder. The hooks return the server base URL, the current
 * user id from UserPF and a set of fixed feature switches.
 */
package com.obveria.housealliance.app;

import android.os.Environment;

import cn.trinea.android.common.util.FileUtils;

import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.housealliance.utils.HouseDB;
import com.obveria.network.application.BaseApplication;

import java.io.File;

public class HouseAllianceApplication extends BaseApplication {
	public static final String DEBUG_URL = "http://backend.example/base_set/ac_base";
	private static final String SERVER_URL = "";
	/** 报错地址 */
	private static final String ERROR_URL = "";
	/** 设置是否是测试版 {@code true}是测试版 */
	private static final boolean IS_DEBUG = true;
	/** 数据缓存时间 */
	private static final int DATA_CACHE_TIME = 10 * 60 * 1000;
	/**
	 * One preference store shared by the whole app. Its methods work only after onCreate has
	 * called init.
	 */
	public static final UserPF UserPF = new UserPF();
	/** 语音存储位置 */
	public static String DEFAULT_VOICE_FOLDER = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "youzhi_oto" + File.separator + "youzhi_voice" + File.separator;

	/** 图片缓存 */
	public static String DEFAULT_IMAGE_FOLDER = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "youzhi_oto" + File.separator;

	/** 日志路径 */
	public static String DEFAULT_LOG_FOLDER = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "youzhi_oto" + File.separator + "log" + File.separator;

	public static HouseAllianceApplication INSTANCE;
	public static HouseDB houseDb;

	@Override
	public void onCreate() {
		super.onCreate();
		houseDb = new HouseDB(getApplicationContext());
		houseDb.open();
		INSTANCE = this;
		// This must run before any read or write on UserPF, including getUserId_2, because the
		// preferences object is created here.
		UserPF.init(this);
		// 图片缓存
		ImageLoaderUtil.init(this);
		FileUtils.makeDirs(DEFAULT_LOG_FOLDER);
	}


	// ========================= 子类需要重载的接口 开始 =============================//
	@Override
	public String getBaseUrl() {
		return DEBUG_URL;
	}

	@Override
	public boolean getIsDebug() {
		
		return false;
		
	}

	@Override
	public String getUserId_2() {
		// Reads the USER_ID key, which defaults to "0". UserPF also keeps a separate USERID key
		// that this does not read.
		return HouseAllianceApplication.UserPF.readUserId();
	}

	// ========================= 可以设置的项 开始 =============================//
	@Override
	public boolean openBaiduLocation() {
		return true;
	}

	@Override
	public boolean openUpdateDialog() {
		return false;
	}

	@Override
	public boolean openCompelUpdate() {
		return false;
	}

	@Override
	public boolean openCompelExit() {
		return false;
	}

	@Override
	public boolean openAutoDownWelocme() {
		return false;
	}

	@Override
	public long getCacheTime() {
		// Returns 10 * 60 * 1000 = 600000.
		return DATA_CACHE_TIME;
	}
	// ========================= 可以设置的项 结束 =============================//
	// ========================= 子类需要重载的接口 结束 =============================//

}
