/*
 * Hosts five tab pages in a pager that cannot be swiped, so the page changes only when the tab
 * indicator reports a selection. A selection made while the stored login flag reads "0" is undone
 * and the login screen opens instead. A "main.point" broadcast shows a badge image, and choosing
 * the last tab hides it again. The back key first returns to the first tab, then needs two presses
 * within two seconds to close the activity. Push-service resume and pause calls follow the
 * activity lifecycle.
 */
package com.obveria.housealliance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.zcx.android.widget.util.ToastUtil;

import com.indicator.view.indicator.Indicator;
import com.indicator.view.indicator.IndicatorViewPager;
import com.indicator.view.viewpager.SViewPager;
import com.obveria.housealliance.R;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.base.BaseFragmentActivity;

public class MainActivity extends BaseFragmentActivity {
	private IndicatorViewPager indicatorViewPager;

	private Context context;

	private ChangeCityReceiver changeCityReceiver;

	private FirstActivity firstActivity;
	private MapShowActivity mapShowActivity;
	private SendActivity sendActivity;
	private MeActivity meActivity;
	private MessageActivity messageActivity;
	/**
	 * Badge image that the receiver makes visible and that selecting tab 4 hides.
	 */
	private ImageView child_checkbox;
	private TextView findText;
	/**
	 * Time of the back press that last showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	private String ischuzu;
	private TabWidget tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_main);
		child_checkbox = (ImageView) findViewById(R.id.child_checkbox);

		changeCityReceiver = new ChangeCityReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("main.point");
		// Paired with unregisterReceiver in onDestroy; the receiver touches child_checkbox, so it
		// must not outlive this activity.
		registerReceiver(changeCityReceiver, filter);
		ischuzu = getIntent().getStringExtra("ischuzu");

		SViewPager main_tabmain_viewPager = (SViewPager) findViewById(R.id.main_tabmain_viewPager);
		Indicator main_tabmain_indicator = (Indicator) findViewById(R.id.main_tabmain_indicator);
		indicatorViewPager = new IndicatorViewPager(main_tabmain_indicator,
				main_tabmain_viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		// Scrolling is off, so only setCurrentItem calls from the listener or the back key change
		// the page; a limit of 5 with five pages keeps every fragment alive.
		main_tabmain_viewPager.setCanScroll(false);
		main_tabmain_viewPager.setOffscreenPageLimit(5);
		main_tabmain_viewPager.setPrepareNumber(0);

		main_tabmain_indicator
				.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
					@Override
					public void onItemSelected(View selectItemView, int select,
											   int preSelect) {
						// The target page is set by hand in both branches, so a logged-out tap
						// snaps back to preSelect without animation before login opens.
						if (HouseAllianceApplication.UserPF.readIsLogin()
								.equals("0")) {
							indicatorViewPager
									.setCurrentItem(preSelect, false);
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);

						} else {
							if(select == 4 ){
								child_checkbox.setVisibility(View.GONE);

								indicatorViewPager.setCurrentItem(select, false);
							}else{
								indicatorViewPager.setCurrentItem(select, false);
							}

						}
					}
				});
	}

	public IndicatorViewPager getIndicatorViewPager() {
		return this.indicatorViewPager;
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * Index-aligned with tabIcons and with the cases in getFragmentForPage, and getCount reads
		 * its length, so a new tab needs an entry in all three.
		 */
		private String[] tabNames = { "房源", "地图", " " ,"我的","消息"};
		private int[] tabIcons = {R.drawable.maintab_1_selector,
				R.drawable.maintab_2_selector,R.drawable.maintab_3_selector,
				R.drawable.maintab_4_selector,R.drawable.maintab_5_selector};
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
								  ViewGroup container) {
			// A recycled convertView is reused, and only the text and icon are reset.
			TextView textView = (TextView) convertView;
			if (convertView == null) {
				textView = (TextView) inflater.inflate(R.layout.tab_main,
						container, false);
			}
			textView.setText(tabNames[position]);
			textView.setCompoundDrawablesWithIntrinsicBounds(0,
					tabIcons[position], 0, 0);
			// Keeps the centre tab's view; it is replaced each time that tab view is rebuilt.
			if(position == 2){
				findText = textView;
			}
			return textView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Any position outside 0..4 falls through the switch and returns null.
			Fragment fragment = null;
			switch (position) {
			case 0:
				// Each page comes from its class's getInstance, and the field keeps that
				// reference.
				firstActivity = FirstActivity.getInstance();
				fragment = firstActivity;
				break;
			case 1:
				mapShowActivity = MapShowActivity.getInstance();
				fragment = mapShowActivity;
				break;
			case 2:
				sendActivity = SendActivity.getInstance();
				fragment = sendActivity;
				break;
			case 3:
				meActivity = MeActivity.getInstance();
				fragment = meActivity;
				break;
			case 4:
				messageActivity = MessageActivity.getInstance();
				fragment = messageActivity;
				break;
			}
			return fragment;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: on tab 3, back animates to tab 0 and is consumed. On tab 0 with an empty back
		// stack, a first press shows the toast. A key auto-repeat, or an open fragment back stack,
		// falls through to the default handling.
		boolean back = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (indicatorViewPager.getCurrentItem() != 0) {
				indicatorViewPager.setCurrentItem(0, true);
				return back;
			} else {
				if (event.getRepeatCount() == 0
						&& getSupportFragmentManager().getBackStackEntryCount() == 0) {
					doubleExit();
					return back;
				}
			}
		}
		back = super.onKeyDown(keyCode, event);
		return back;
	}

	private void doubleExit() {
		// Example: a press at t=5000 ms shows the toast and records 5000; a press at 6500 ms is
		// within 2000 ms and finishes, but one at 7200 ms shows the toast again.
		if (System.currentTimeMillis() - mExitTime > 2000) {
			ToastUtil.Show(context, "再按一次,退出程序");
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(changeCityReceiver);
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	private class ChangeCityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast on this action shows the badge; the intent's contents are not read.
			child_checkbox.setVisibility(View.VISIBLE);
		}
	}

}
