/*
 * Binds BrowsingHistoryEntity items to item_browsing_history rows showing a title, a listing type
 * and a time. Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
package com.obveria.housealliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.housealliance.R;
import com.obveria.housealliance.entity.BrowsingHistoryEntity;

import java.util.List;

public class BrowsingHistoryAdapter extends ArrayAdapter<BrowsingHistoryEntity> {
	private Context context;
	/**
	 * The same list object handed to the super constructor; getView reads every row from it by
	 * position.
	 */
	private List<BrowsingHistoryEntity> list;
	private ImageLoader loader = null;
	private DisplayImageOptions option;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its three TextViews looked up; a recycled convertView
		// gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_browsing_history, null);
			holder.borwsing_hoistory_id = (TextView) convertView.findViewById(R.id.borwsing_hoistory_id);
			holder.borwsing_hoistory_modify = (TextView) convertView.findViewById(R.id.borwsing_hoistory_modify);
			holder.borwsing_hoistory_time = (TextView) convertView.findViewById(R.id.borwsing_hoistory_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.borwsing_hoistory_id.setText(list.get(position).getCat_title());
		// A cat_class of "1" shows 出租房 (rental), and any other value, including empty, shows 二手房
		// (second-hand). cat_class must not be null, since equals is called on it.
		if(list.get(position).getCat_class().equals("1")) {
			holder.borwsing_hoistory_modify.setText("出租房");
		} else {
			holder.borwsing_hoistory_modify.setText("二手房");
		}
		holder.borwsing_hoistory_time.setText(list.get(position).getCat_time());
		return convertView;
	}

	public BrowsingHistoryAdapter(Context context, List<BrowsingHistoryEntity> objects) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// ArrayAdapter default view.
		super(context, 0, objects);
		loader = ImageLoader.getInstance();
		option = ImageLoaderUtil.getPoints();
		this.context = context;
		this.list = objects;
	}

	private class ViewHolder {
		private TextView borwsing_hoistory_id;
		private TextView borwsing_hoistory_modify;
		private TextView borwsing_hoistory_time;
	}
}
