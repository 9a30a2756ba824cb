/*
 * Lets the user pick device images into an ordered selection list, which arrives through the
 * intent extras and is returned on confirm. onCreate reads the extras, loads every image path from
 * MediaStore once and binds the grid. Every toggle, from the grid or from a thumbnail in the
 * bottom row, updates dataList and insertPosition through unselect or an insert. It then refreshes
 * both the grid check marks and the bottom row.
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.housealliance.R;
import com.obveria.housealliance.base.BaseActivity;

import java.util.ArrayList;

/**
 * 相册：列出设备上的图片（MediaStore），点选或取消，下方一排是已选的图片。
 * 传入"dataList"（已选路径）、"position"（新选的图片从这个位置插入，默认在末尾）、
 * "canDelete"（点下方已选的图片可去掉它）；确定后以RESULT_OK返回"dataList"，即选中的路径。
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Context context = this;
	private GridView alubm_gridview;
	private LinearLayout album_selected_image_layout;
	private Button aubum_ok_button;
	/** 设备上的图片路径，新的在前 */
	private ArrayList<String> pictures = new ArrayList<String>();
	/** 已选的路径，按顺序 */
	private ArrayList<String> dataList;
	/** 下一张新选图片插入的位置 */
	private int insertPosition;
	/**
	 * When false, thumbnails in the bottom row get no click listener and cannot remove a pick.
	 */
	private boolean canDelete;
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		bindExit();
		setHeadName("相册");
		alubm_gridview = (GridView) findViewById(R.id.alubm_gridview);
		album_selected_image_layout = (LinearLayout) findViewById(R.id.album_selected_image_layout);
		aubum_ok_button = (Button) findViewById(R.id.aubum_ok_button);

		// The extras and the dataList extra must be present; without them the calls below throw.
		Bundle bundle = getIntent().getExtras();
		dataList = bundle.getStringArrayList("dataList");
		// Without a position extra, new picks go to the end: with two paths already selected,
		// insertPosition starts at 2.
		insertPosition = bundle.getInt("position", dataList.size());
		canDelete = bundle.getBoolean("canDelete");

		// Pictures load before the adapter is set and never change afterwards, so grid positions
		// map straight onto pictures.
		loadPictures();
		adapter = new AlbumAdapter();
		alubm_gridview.setAdapter(adapter);
		alubm_gridview.setOnItemClickListener(this);
		aubum_ok_button.setOnClickListener(this);
		// Draws the passed-in selection and its count on the button before any click.
		showSelected();
	}

	/**
	 * 查询设备上的图片，按加入时间从新到旧
	 */
	private void loadPictures() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves pictures empty and the grid blank.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				pictures.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * 点图片：未选则选中（插入到insertPosition），已选则取消
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = pictures.get(position);
		// The toggle goes by path, not by grid position, so a path from the incoming list already
		// shows as selected and a click removes it.
		if (dataList.contains(path)) {
			unselect(path);
		} else {
			// Picks are inserted one after another: with insertPosition 1 and list [a, b], picking
			// x then y gives [a, x, y, b].
			dataList.add(insertPosition, path);
			insertPosition++;
		}
		adapter.notifyDataSetChanged();
		showSelected();
	}

	private void unselect(String path) {
		int index = dataList.indexOf(path);
		dataList.remove(index);
		// Removing an entry before the insert point shifts the point left, so the next pick still
		// lands right after the earlier picks: [a, x, b] with insertPosition 2, removing a gives
		// [x, b] and insertPosition 1.
		if (index < insertPosition) {
			insertPosition--;
		}
	}

	/**
	 * 下方显示已选图片，按钮上显示数量
	 */
	private void showSelected() {
		// The whole bottom row is rebuilt on every change, so it always follows dataList order.
		album_selected_image_layout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		// path is final, so each thumbnail's listener removes its own path; removal goes through
		// unselect, which keeps insertPosition consistent.
		for (final String path : dataList) {
			ImageView imageView = (ImageView) inflater.inflate(R.layout.album_bottom_choose_imageview,
					album_selected_image_layout, false);
			ImageLoader.getInstance().displayImage(uri(path), imageView, ImageLoaderUtil.getPoints());
			if (canDelete) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						unselect(path);
						adapter.notifyDataSetChanged();
						showSelected();
					}
				});
			}
			album_selected_image_layout.addView(imageView);
		}
		aubum_ok_button.setText(getString(R.string.sure) + "(" + dataList.size() + ")");
	}

	/**
	 * 本地路径转为图片加载用的地址，网络地址不变
	 */
	private static String uri(String path) {
		return path.startsWith("http") ? path : "file://" + path;
	}

	/**
	 * 确定：返回选中的路径
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The list that was changed in place is the one put into the result.
		bundle.putStringArrayList("dataList", dataList);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Grid adapter over pictures; the check mark is worked out from dataList in every getView,
	 * which is why each toggle calls notifyDataSetChanged.
	 */
	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as it is; image and check are looked up again and rebound
			// on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.album_vertical, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			ImageView check = (ImageView) convertView.findViewById(R.id.check);
			String path = pictures.get(position);
			ImageLoader.getInstance().displayImage(uri(path), image, ImageLoaderUtil.getPoints());
			check.setImageResource(dataList.contains(path)
					? R.drawable.friends_sends_pictures_select_icon_selected
					: R.drawable.friends_sends_pictures_select_icon_unselected);
			return convertView;
		}
	}
}
