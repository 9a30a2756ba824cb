/*
 * Declares three setup steps for subclasses (view lookup, values, listeners) and offers helpers
 * that fill the same title bar as the activity base, but on a view passed in rather than the
 * activity's content. Nothing in this class calls initView, initInfo or initLis, so each subclass
 * decides when they run.
 */
package com.obveria.housealliance.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.housealliance.R;

public abstract class BaseFragment extends Fragment {
    /**
     * 初始化加载布局
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 初始化各种数值
     *
     * @param view
     */
    protected abstract void initInfo(View view);

    /**
     * 初始化各种监听
     *
     * @param view
     */
    protected abstract void initLis(View view);

    protected void setHeadName(View view, int id) {
        // The view must contain the header; if window_head_name is not under it, findViewById
        // returns null and setText throws.
        TextView mTextView = (TextView) view.findViewById(R.id.window_head_name);
        mTextView.setText(id);
    }

    protected void setHeadBtnClick(View view, int id, View.OnClickListener lis) {
        ImageView mImageView = (ImageView) view.findViewById(R.id.window_head_right_image_one);
        mImageView.setImageResource(id);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setOnClickListener(lis);
    }

    /**
     * 设置左上角的按钮
     *
     * @param view
     * @param id
     * @param lis
     */
    protected void setHeadLeftBtnClick(View view, int id, View.OnClickListener lis) {
        ImageView mImageView = (ImageView) view.findViewById(R.id.window_head_left_image);
        // Unlike the activity bindExit, this takes the icon and listener from the caller and also
        // makes the image visible.
        mImageView.setImageResource(id);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setOnClickListener(lis);
    }

    protected void setHeadTextClick(View view, int id, View.OnClickListener lis) {
        TextView mTextView = (TextView) view.findViewById(R.id.window_head_right_textview);
        mTextView.setText(id);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setOnClickListener(lis);
    }
}
