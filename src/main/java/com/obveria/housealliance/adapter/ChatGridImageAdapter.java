/*
 * Grid adapter over a list of local image paths, in which the DEFAULT_ADD marker stands for an
 * "add" tile. Each tile shows its file through ImageLoader. Checking a tile's box deletes that
 * path from the list and redraws the grid; the add tile is put back when the list was full.
 */
package com.obveria.housealliance.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveria.housealliance.R;
import com.obveria.housealliance.activity.RegisterActivity;

import java.util.List;

/**
 * 自定义GridView适配器
 */
public class ChatGridImageAdapter extends ArrayAdapter<String> {
	/**
	 * 初始默认添加样式
	 */
	public static final String DEFAULT_ADD = "camera_default";

	private Context mContext;
	/**
	 * The same list object given to the super constructor, so the edits in onCheckedChanged change
	 * what the adapter shows.
	 */
	private List<String> list;

	protected LayoutInflater mInflater;
	DisplayImageOptions options;
	private boolean enabled = true;

	public ChatGridImageAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.list = objects;
		mInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取当前位置的URL
		final String path = list.get(position);
		// A new view is inflated for every position and convertView is never reused, so each tile
		// gets its own checkbox and a listener bound to its own position.
		convertView = mInflater.inflate(R.layout.chargrid_child_item, null);
		final ViewHolder holder = new ViewHolder();
		holder.mImageView = (ImageView) convertView.findViewById(R.id.child_image1);
		holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.child_checkbox1);
		convertView.setTag(holder);
		ImageLoader.getInstance().displayImage("file://" + path, holder.mImageView);
		holder.mCheckBox.setVisibility(View.VISIBLE);
		// Any path containing the marker is the add tile: it gets the add background and its
		// checkbox is hidden, so it cannot be removed.
		if (path.contains(DEFAULT_ADD)) {
			holder.mImageView.setBackgroundResource(R.drawable.register_add);
			holder.mCheckBox.setVisibility(View.GONE);
		}
		// Example, with RegisterActivity.MAX_IMG_SIZE at 3 and list [a,b,c]: the marker is
		// appended, giving [a,b,c,DEFAULT_ADD], then position 1 is removed, leaving
		// [a,c,DEFAULT_ADD]. The marker is appended before the removal, so position still points
		// at the tapped path.
		holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//数量达到3且没有添加按钮时，补回添加按钮
				if (list.size() >= RegisterActivity.MAX_IMG_SIZE && !list.contains(DEFAULT_ADD)) {
					list.add(DEFAULT_ADD);
				}
				list.remove(position);

				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public ImageView mImageView;
		public CheckBox mCheckBox;
	}
}
