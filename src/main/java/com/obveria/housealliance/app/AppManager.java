/*
 * Keeps a process-wide stack of live activities: base activities push themselves on creation and
 * take themselves out on destruction through finishActivity. The stack is static, so every
 * instance shares it.
 */
package com.obveria.housealliance.app;

import android.app.Activity;

import java.util.Stack;

/**
 * <p/>
 * Description:Activity栈管理，BaseActivity和BasePictureActivity在创建时入栈，销毁时出栈
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 移出栈并结束指定的Activity（已在结束中的不再结束）
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// An activity that is already finishing is only taken off the stack, so finish is not
			// called on it a second time.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
