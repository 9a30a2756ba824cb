/*
 * A two-wheel picker whose left wheel lists the top-level categories passed in the "cate" intent
 * extra and whose right wheel lists the child names of the selected category. When the passed list
 * is empty, it fetches the categories with getNewTakeoutCate. On success it stores them back into
 * the intent and recreates the activity, so that onCreate builds both wheels from the new list. A
 * change to the left wheel, or the end of a scroll on it, calls updateCities, which swaps the
 * right wheel's contents and moves it to the first child. The scrolling flag keeps both wheels
 * from reacting while the left wheel is still being dragged. Confirming returns the category name,
 * child name and child cat_id as the result extras "citys", "countrys" and "dq".
 */
package com.obveria.housealliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.base.BaseActivity;
import com.obveria.housealliance.entity.ShopCateEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CitiessActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set only by the left wheel's scroll listener, yet it guards the change listeners of both
	 * wheels.
	 */
	private boolean scrolling = false;
	private Button quxiao;
	private Button queding;
	
	private int[] mActiveCities={1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1, 11, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	private int mActiveCountry;
	private String citys;
	private String countrys;
	private int selected;
	 private Context context=this;
	 private ArrayList<ShopCateEntity> Cate=new ArrayList<>();
	 /**
	  * cityIndex is the selected category position and dqIndex is the selected child position;
	  * onClick uses the two together to look up the returned cat_id.
	  */
	 private int cityIndex=0;
	 private int dqIndex=0;
	 private TabCateHandrler cateHand=new TabCateHandrler();
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.repopulating_data);
		final AbstractWheel country = (AbstractWheel) findViewById(R.id.country);
		country.setVisibleItems(2);
		Cate=(ArrayList<ShopCateEntity>) this.getIntent().getSerializableExtra("cate");
		// With an empty list the wheels start empty and are only filled after the response
		// recreates the screen.
		if(Cate.size()==0){
			AppAction.getInstance().getNewTakeoutCate(context, cateHand);
		}
		country.setViewAdapter(new CountryAdapter(this,Cate));
		
	    quxiao=(Button)findViewById(R.id.quxiao);
        queding=(Button)findViewById(R.id.queding);
		queding.setOnClickListener(this);
		quxiao.setOnClickListener(this);
		// One row per category, holding just that category's child names.
		String[][] cities=new String[Cate.size()][];
		for(int i=0;i<Cate.size();i++){
			cities[i]=new String[Cate.get(i).getSon().size()];
			for(int j=0;j<Cate.get(i).getSon().size();j++){
				cities[i][j]=Cate.get(i).getSon().get(j).getCat_name();
				// The log tag is i and j written next to each other, so category 1, child 2 logs
				// under "12".
				Log.i(""+i+j, cities[i][j]);
			}
			
		}
		
		

		final AbstractWheel city = (AbstractWheel) findViewById(R.id.city);
		 city.setVisibleItems(5); 
		 city.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Changes that arrive while the left wheel is being scrolled are ignored, so no
				// child from a category that is only passing by gets recorded.
				if (!scrolling) {
					mActiveCities[mActiveCountry] = newValue;
                    // Reads the child name from the row of the category that updateCities last
                    // recorded in cityIndex.
                    countrys=cities[cityIndex][newValue];
                    dqIndex=newValue;
				}
				
			}
		});
		 
		country.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				if(!scrolling){
					updateCities(city,cities, newValue);
				}
				
			}
		});
		country.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
				scrolling = true;
			}
			
			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				scrolling = false;
				// Changes made during the scroll were skipped, so the child wheel is brought in
				// line with the category the left wheel stops on.
				updateCities(city, cities, country.getCurrentItem());
			}
		});
		// The picker opens on the category at index 1, not the first one.
		country.setCurrentItem(1);

	}
	/**
	 * Supplies the left wheel's rows from the category list; each row uses the country_item layout
	 * and puts the text from getItemText into its country_name view.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter{
		private List<ShopCateEntity> list;
		protected CountryAdapter(Context context,List<ShopCateEntity> list) {
			super(context, R.layout.country_item, NO_RESOURCE);
			this.list=list;
			setItemTextResource(R.id.country_name);
		}
		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			return super.getItem(index, convertView, parent);
		}
		@Override
		public int getItemsCount() {
			// The count is read from the list each time, so it follows any change to the list's
			// contents.
			return list.size();
		}
		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index).getCat_name();
		}
		
	}
	/**
	 * Replaces the child wheel's adapter with row index of the child table, resets that wheel to 0
	 * and records the category and first child. For example, index 2 sets citys to category 2's
	 * name and countrys to cities[2][0].
	 */
	private void updateCities(AbstractWheel city,String[][] cities, int index) {
		  mActiveCountry = index;
         ArrayWheelAdapter<String> adapter =new ArrayWheelAdapter<String>(this, cities[index]);
         adapter.setTextSize(18);
		 city.setViewAdapter(adapter);
		 city.setCurrentItem(0);
		 cityIndex=index;
		 citys=Cate.get(index).getCat_name();
		 Log.i("citys", citys);
		 Log.i("city============================", city.getCurrentItem()+"");
		 countrys=cities[index][city.getCurrentItem()];
		
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.quxiao:
			finish();
			break;
		case R.id.queding:
			intent.putExtra("citys", citys);
			intent.putExtra("countrys", countrys);
			// cat_id of the selected child, found through the two recorded positions.
			intent.putExtra("dq", Cate.get(cityIndex).getSon().get(dqIndex).getCat_id());
			setResult(RESULT_OK, intent);
			finish();
			break;
        default:
		    break;
		}
		
	}
	private class TabCateHandrler extends HttpResponseHandler{
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopCateEntity> cates= FastJsonUtils.getObjectsList(baseJson.getObj(),ShopCateEntity.class);
	        // Cate is the same list the category adapter reads, so clearing and refilling it
	        // changes what that wheel shows; the screen is then made again from the new list, so
	        // that the child table and both wheels are built from it.
	        Cate.clear();
			if(cates.size()!=0){
				Cate.addAll(cates);
				// The filled list is put back into the intent so that the recreated onCreate reads
				// it instead of an empty list.
				getIntent().putExtra("cate", Cate);
				recreate();
			}
			
		}
		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
		}
	}
	



	

}
