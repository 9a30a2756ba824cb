/*
 * Registers every subclass with AppManager on creation and takes it out on destruction, as long as
 * subclasses call these super methods.
 */
package com.obveria.housealliance.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obveria.housealliance.app.AppManager;

/**
 * <p/>
 * Description:带Fragment的Activity的父类，与BaseActivity一样在AppManager中登记
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
