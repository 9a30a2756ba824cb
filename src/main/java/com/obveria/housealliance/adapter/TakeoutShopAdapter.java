/*
 * Binds each ShopItemEntity of a property listing to one row of the item_takeout_list layout for a
 * ListView or similar AdapterView. getView inflates a row only when no recycled view is passed in,
 * keeping its child views in a ViewHolder stored as the view's tag. It then fills the image,
 * price, title, area, room layout, decoration and floor text from the entity at that position. The
 * priceType given to the constructor sets the price format for every row: "0" gives a monthly
 * rent, any other value a sale price. The list passed in is both the adapter's backing data and
 * the list getView reads.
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
import com.obveria.housealliance.entity.ShopItemEntity;

import java.util.List;

public class TakeoutShopAdapter extends ArrayAdapter<ShopItemEntity>{
	private ImageLoader loader = null;
	private DisplayImageOptions option;
	private Context context;
	private String priceType;
	private List<ShopItemEntity> list;
	{
		// This instance initializer runs before the constructor body, so both fields are set for
		// every instance.
		loader = ImageLoader.getInstance();
		option = ImageLoaderUtil.getPoints();
	}
	
	public TakeoutShopAdapter(Context context, List<ShopItemEntity> list,String priceType) {
		super(context, 0, list);
		this.context=context;
		this.priceType = priceType;
		this.list=list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		ViewHolder holder;
		// A null convertView means no recycled row is available. Otherwise the holder stored by
		// setTag below is reused, and findViewById is skipped.
		if(null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_takeout_list, null);
			holder.item_takeout_shop_img = (ImageView) convertView.findViewById(R.id.item_takeout_shop_img);
			holder.item_takeout_many = (TextView)convertView.findViewById(R.id.item_takeout_many);
			holder.item_takeout_name = (TextView)convertView.findViewById(R.id.item_takeout_name);
			holder.item_takeout_size = (TextView)convertView.findViewById(R.id.item_takeout_size);
			holder.item_takeout_finish = (TextView)convertView.findViewById(R.id.item_takeout_finish);
			holder.item_takeout_cat_storey = (TextView)convertView.findViewById(R.id.item_takeout_cat_storey);
			holder.item_takeout_house = (TextView)convertView.findViewById(R.id.item_takeout_house);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 多张图片以逗号分隔时只显示第一张
		int imgComma = list.get(position).getCat_img().indexOf(",");
		if (list.get(position).getCat_img().contains(",")) {
			ImageLoader.getInstance().displayImage(list.get(position).getCat_img().substring(0,imgComma), holder.item_takeout_shop_img);
		
		}else {
			ImageLoader.getInstance().displayImage(list.get(position).getCat_img(), holder.item_takeout_shop_img);
		}
		
		// priceType must not be null, since equals is called on it. For cat_money 3000 this shows
		// "3000元/月"; with any other type, 150 shows "150万元".
		if (priceType.equals("0")) {//出租
			holder.item_takeout_many.setText(list.get(position).getCat_money()+"元/月");
			holder.item_takeout_many.setTextColor(Color.RED);
		}else {//出售
			holder.item_takeout_many.setText(list.get(position).getCat_money()+"万元");
			holder.item_takeout_many.setTextColor(Color.RED);//万元(价格)
		}

		holder.item_takeout_name.setText(list.get(position).getCat_title());
		holder.item_takeout_size.setText(list.get(position).getCat_size()+"㎡");
		// cat_house holds rooms, halls and baths separated by two commas: "3,2,1" becomes
		// "3室2厅1卫". Missing parts are added empty. Any extra commas stay in baths, so "3,2,1,0"
		// gives baths "1,0".
		String house = list.get(position).getCat_house();
		// The limit -1 keeps trailing empty fields. So "3,2," already counts 3 and gains no comma,
		// while "" counts 1, becomes ",," and is shown as "室厅卫".
		for (int n = house.split(",", -1).length; n < 3; n++) {
			house = house + ",";
		}
		int roomComma = house.indexOf(",");//获取房源的（房/厅/卫）小标，从房开始
		String rooms = house.substring(0,roomComma);//先取到房
		String rest = house.substring(roomComma+1, house.length());
		int hallComma = rest.indexOf(",");//找到了“，”符号
		String halls = rest.substring(0,hallComma);// 找到“厅”
		String baths = rest.substring(hallComma+1, rest.length());
		holder.item_takeout_house.setText(rooms+"室"+halls+"厅"+baths+"卫");
		holder.item_takeout_finish.setText(list.get(position).getCat_finish());//装修
		// Shows floor and total storeys, e.g. floor 5 and storey 18 give "楼层5/18".
		holder.item_takeout_cat_storey.setText("楼层"+list.get(position).getCat_floor()+"/"+list.get(position).getCat_storey());//层数
		return convertView;
	}
	
	private class ViewHolder {
		private ImageView item_takeout_shop_img;
		private TextView item_takeout_many,item_takeout_name,item_takeout_size,item_takeout_finish,item_takeout_cat_storey,item_takeout_house;
	}

}
