/*
 * Binds each ShopItemEntity to an item_takeout_list row, filling the image, price, title, area,
 * room layout, finish and storey count. getView inflates and looks up child views only for new
 * rows and keeps them in a ViewHolder tag for recycled ones. The price unit follows cat_class, and
 * cat_house is split into room, hall and bath counts after being padded to three parts.
 */
package com.obveria.housealliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.housealliance.R;
import com.obveria.housealliance.entity.ShopItemEntity;

import java.util.List;

/**
 * The list field is the same list given to ArrayAdapter, so the count and the bound items match.
 */
public class PropettiesAdapter extends ArrayAdapter<ShopItemEntity> {
	private ImageLoader loader = null;
	private DisplayImageOptions option;
	private Context context;
	private List<ShopItemEntity> list = null;

	public PropettiesAdapter(Context context, List<ShopItemEntity> list) {
		// Passing 0 as the resource is fine here because getView supplies its own layout.
		super(context, 0, list);
		this.loader = ImageLoader.getInstance();
		this.option = ImageLoaderUtil.getPoints();
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and searched for views; a recycled row brings its holder in
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_takeout_list, null);

			holder.item_takeout_shop_img = (ImageView) convertView
					.findViewById(R.id.item_takeout_shop_img);

			holder.item_takeout_many = (TextView) convertView
					.findViewById(R.id.item_takeout_many);
			holder.item_takeout_name = (TextView) convertView
					.findViewById(R.id.item_takeout_name);
			holder.item_takeout_size = (TextView) convertView
					.findViewById(R.id.item_takeout_size);
			holder.item_takeout_finish = (TextView) convertView
					.findViewById(R.id.item_takeout_finish);
			holder.item_takeout_cat_storey = (TextView) convertView
					.findViewById(R.id.item_takeout_cat_storey);
			holder.item_takeout_house = (TextView) convertView
					.findViewById(R.id.item_takeout_house);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the text before the first comma of cat_img is loaded, e.g. "x.jpg,y.jpg" loads
		// "x.jpg"; imgComma is used only when a comma is present.
		int imgComma = list.get(position).getCat_img().indexOf(",");
		if (list.get(position).getCat_img().contains(",")) {
			ImageLoader.getInstance().displayImage(
					list.get(position).getCat_img().substring(0, imgComma),
					holder.item_takeout_shop_img);
		} else {
			ImageLoader.getInstance().displayImage(
					list.get(position).getCat_img(),
					holder.item_takeout_shop_img);
		}
		// "1" shows a monthly rent in yuan, and any other class shows a sale price in units of ten
		// thousand yuan.
		if (list.get(position).getCat_class().equals("1")) {
			holder.item_takeout_many.setText(list.get(position).getCat_money()
					+ "元/月");
		} else {
			holder.item_takeout_many.setText(list.get(position).getCat_money()
					+ "万元");
		}
		holder.item_takeout_name.setText(list.get(position).getCat_title());
		holder.item_takeout_size.setText(list.get(position).getCat_size()
				+ "㎡");
		// cat_house is "rooms,halls,baths", e.g. "3,2,1" becomes "3室2厅1卫". Missing parts are
		// added empty.
		String cat_house = list.get(position).getCat_house();
		// With limit -1, trailing empty parts count, so "2" counts 1 part and becomes "2,,", which
		// shows "2室厅卫".
		for (int n = cat_house.split(",", -1).length; n < 3; n++) {
			cat_house = cat_house + ",";
		}
		// Padding leaves at least two commas, so neither indexOf returns -1.
		int roomComma = cat_house.indexOf(",");
		String cat_shi = cat_house
				.substring(0, roomComma);
		String rest = cat_house
				.substring(roomComma + 1,
						cat_house.length());
		int hallComma = rest.indexOf(",");
		String cat_ting = rest.substring(0, hallComma);
		String cat_wei = rest.substring(hallComma + 1, rest.length());
		holder.item_takeout_house.setText(cat_shi + "室" + cat_ting + "厅"
				+ cat_wei + "卫");
		holder.item_takeout_finish.setText(list.get(position).getCat_finish());
		// Only the building's storey count is shown, e.g. 18 gives "18层".
		holder.item_takeout_cat_storey.setText(list.get(position)
				.getCat_storey()+ "层");
		return convertView;
	}

	/**
	 * Keeps the looked-up child views of one row as its tag.
	 */
	private class ViewHolder {
		private ImageView item_takeout_shop_img;
		private TextView item_takeout_many;
		private TextView item_takeout_name;
		private TextView item_takeout_size;
		private TextView item_takeout_finish;
		private TextView item_takeout_cat_storey;
		private TextView item_takeout_house;// 户型
	}

}
