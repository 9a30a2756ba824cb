/*
 * Binds each MyCollectionEntity to a row of the item_takeout_list layout, showing image, price,
 * title, area, room layout, finish and floor. getView reuses a recycled row when the list view
 * passes one, finding its child views only when a row is first inflated and keeping them in a
 * ViewHolder tag, then fills every field from the entity at that position. The price unit depends
 * on cat_class: "1" gives a monthly rent in yuan and any other value a total price in units of ten
 * thousand yuan.
 */
package com.obveria.housealliance.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.obveria.housealliance.entity.MyCollectionEntity;

import java.util.List;

/**
 * The same list object goes to ArrayAdapter and into the list field, so the items ArrayAdapter
 * counts are the ones getView reads.
 */
public class MyCollectionAdapter extends ArrayAdapter<MyCollectionEntity> {
	private ImageLoader loader = null;
	private DisplayImageOptions option;
	private Context context;
	private List<MyCollectionEntity> list = null;

	public MyCollectionAdapter(Context context, List<MyCollectionEntity> list) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default text binding.
		super(context, 0, list);
		this.loader = ImageLoader.getInstance();
		this.option = ImageLoaderUtil.getPoints();
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means there is no recycled row, so inflation and the findViewById
		// lookups happen only here; later binds of the same row read the holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_takeout_list,
					null);

			holder.item_takeout_shop_img = (ImageView) convertView
					.findViewById(R.id.item_takeout_shop_img);

			holder.item_takeout_many = (TextView) convertView.findViewById(R.id.item_takeout_many);
			holder.item_takeout_name = (TextView) convertView.findViewById(R.id.item_takeout_name);
			holder.item_takeout_size = (TextView) convertView.findViewById(R.id.item_takeout_size);
			holder.item_takeout_finish = (TextView) convertView
					.findViewById(R.id.item_takeout_finish);
			holder.item_takeout_cat_storey = (TextView) convertView
					.findViewById(R.id.item_takeout_cat_storey);
			holder.item_takeout_house = (TextView) convertView.findViewById(R.id.item_takeout_house);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// cat_img may hold several image URLs separated by commas, and only the first is shown.
		// For example, "a.jpg,b.jpg" loads "a.jpg". imgComma is -1 when there is no comma, but it
		// is only used in the branch where a comma exists.
		int imgComma = list.get(position).getCat_img().indexOf(",");
		if (list.get(position).getCat_img().contains(",")) {
			ImageLoader.getInstance().displayImage(
					list.get(position).getCat_img().substring(0, imgComma),
					holder.item_takeout_shop_img);
		} else {
			ImageLoader.getInstance().displayImage(list.get(position).getCat_img(),
					holder.item_takeout_shop_img);
		}
		// cat_class "1" marks a rental, so cat_money 2500 shows "2500元/月"; any other class shows a
		// sale price such as "120万元".
		if (list.get(position).getCat_class().equals("1")) {
			holder.item_takeout_many.setText(list.get(position).getCat_money() + "元/月");
			holder.item_takeout_many.setTextColor(Color.RED);
		} else {
			holder.item_takeout_many.setText(list.get(position).getCat_money() + "万元");
			holder.item_takeout_many.setTextColor(Color.RED);
		}
		holder.item_takeout_name.setText(list.get(position).getCat_title());
		holder.item_takeout_size.setText(list.get(position).getCat_size() + "㎡");
		// cat_house holds three comma-separated counts for rooms, halls and bathrooms. For
		// example, "3,2,1" shows "3室2厅1卫". Missing parts are added empty, so "" shows "室厅卫".
		String cat_house = list.get(position).getCat_house();
		// split with limit -1 keeps trailing empty parts, so "3,2" counts 2 and gets one comma,
		// becoming "3,2,", which shows "3室2厅卫". A value with three or more parts is left alone,
		// and everything after its second comma lands in the bath count.
		for (int n = cat_house.split(",", -1).length; n < 3; n++) {
			cat_house = cat_house + ",";
		}
		// After padding there are at least two commas, so both indexOf calls find one and
		// substring never gets -1.
		int roomComma = cat_house.indexOf(",");
		String cat_shi = cat_house.substring(0, roomComma);
		String rest = cat_house
				.substring(roomComma + 1, cat_house.length());
		int hallComma = rest.indexOf(",");
		String cat_ting = rest.substring(0, hallComma);
		String cat_wei = rest.substring(hallComma + 1, rest.length());
		holder.item_takeout_house.setText(cat_shi + "室" + cat_ting + "厅" + cat_wei + "卫");
		holder.item_takeout_finish.setText(list.get(position).getCat_finish());
		// Shows the item's floor over the building's storey count, e.g. floor 5 of 18 gives
		// "楼层5/18".
		holder.item_takeout_cat_storey.setText("楼层" + list.get(position).getCat_floor() + "/"
				+ list.get(position).getCat_storey());
		return convertView;
	}

	/**
	 * Child views are found once per inflated row and stored as that row's tag.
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
