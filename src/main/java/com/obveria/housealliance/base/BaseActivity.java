/*
 * Registers every subclass with AppManager for its whole life and fills in a shared title bar
 * found by fixed view ids. onCreate adds the activity after the parent setup, and onDestroy calls
 * AppManager.finishActivity on it, so subclasses are tracked with no extra code. The header
 * helpers search the current content view, so setContentView must first load a layout that holds
 * those ids; otherwise findViewById returns null and the next call on that view throws.
 */
package com.obveria.housealliance.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.activity.CommonActivity;

import com.obveria.housealliance.R;
import com.obveria.housealliance.app.AppManager;
import com.obveria.housealliance.app.HouseAllianceApplication;

/**
 * <p/>
 * Description:所有Activity的父类
 */
public class BaseActivity extends CommonActivity<HouseAllianceApplication> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void setWindowColor() {
        RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.window_head_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);

    }

    protected void setHeadName(int id) {
        TextView mTextView = (TextView) findViewById(R.id.window_head_name);
        // setText(int) looks up a string resource, so a plain number that is not a string id
        // throws instead of showing its digits.
        mTextView.setText(id);
    }

    protected void setHeadName(String name) {
        TextView mTextView = (TextView) findViewById(R.id.window_head_name);
        mTextView.setText(name);
    }

    protected void bindExit() {
        ImageView mImageView = (ImageView) findViewById(R.id.window_head_left_image);
        mImageView.setImageResource(R.drawable.head_return_btn);
        // The back image gets a fixed drawable and finishes this activity on tap, but unlike the
        // right-hand helpers it is never made visible here.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setHeadTextClick(int id, View.OnClickListener lis) {
        TextView mTextView = (TextView) findViewById(R.id.window_head_right_textview);
        mTextView.setText(id);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setOnClickListener(lis);
    }

    protected void setHeadBtnClick(int id, View.OnClickListener lis) {
        ImageView mImageView = (ImageView) findViewById(R.id.window_head_right_image_one);
        mImageView.setImageResource(id);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setOnClickListener(lis);

    }


}
