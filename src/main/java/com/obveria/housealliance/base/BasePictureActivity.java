/*
 * Gives PictureHandlerActivity subclasses the same AppManager registration and title-bar helpers
 * as the plain activity base, and supplies the path that getCameraAbsolutePath returns. onCreate
 * registers the activity and onDestroy finishes it through AppManager, which keeps the list of
 * live activities in step with the lifecycle.
 */
package com.obveria.housealliance.base;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.activity.PictureHandlerActivity;

import com.obveria.housealliance.R;
import com.obveria.housealliance.app.AppManager;
import com.obveria.housealliance.app.HouseAllianceApplication;

/**
 * <p/>
 * Description:需要图片处理的Activity的父类
 */
public class BasePictureActivity extends PictureHandlerActivity<HouseAllianceApplication> {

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

    /**
     * The camera path is the root of external storage.
     */
    @Override
    protected String getCameraAbsolutePath() {
        // The path is computed again on every call rather than cached.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    protected void bindExit() {
        ImageView mImageView = (ImageView) findViewById(R.id.window_head_left_image);
        // Fixed return icon; a tap finishes only this activity, and onDestroy then removes it from
        // AppManager.
        mImageView.setImageResource(R.drawable.head_return_btn);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setHeadName(int id) {
        TextView mTextView = (TextView) findViewById(R.id.window_head_name);
        mTextView.setText(id);
    }

    protected void setHeadName(String name) {
        TextView mTextView = (TextView) findViewById(R.id.window_head_name);
        mTextView.setText(name);
    }

    protected void setHeadBtnClick(int id, View.OnClickListener lis) {
        ImageView mImageView = (ImageView) findViewById(R.id.window_head_right_image_one);
        mImageView.setImageResource(id);
        // Stays visible once set, since nothing here hides it again.
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setOnClickListener(lis);

    }
}
