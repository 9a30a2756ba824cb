/*
 * Fragment that shows a Baidu map and follows the device position. onCreateView sets up the SDK,
 * zooms to 15, centres on fixed coordinates and creates the location client without starting it.
 * onStart and onStop turn the location layer and client on and off, and the MapView is told of
 * resume, pause and destroy. Each fix that MyLocationListener receives redraws the position marker
 * and moves the map to the fix. getInstance hands every caller one shared fragment.
 */
package com.obveria.housealliance.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.obveria.housealliance.R;
import com.obveria.housealliance.base.BaseFragment;

/**
 * 地图页面
 */
public class MapActivity extends BaseFragment implements View.OnClickListener,
		BaiduMap.OnMapClickListener {

	/**
	 * Set to the hosting activity in each onCreateView.
	 */
	public static Activity instance;

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes that come before the view exists are dropped.
			if (location == null || map_mapview == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(mXDirection)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mCurrentAccracy = location.getRadius();
			mBaiduMap.setMyLocationData(locData);
			myLantitude = location.getLatitude();
			myLongitude = location.getLongitude();
			// The marker and the location configuration are rebuilt on every fix.
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.map_geo);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);

			// goMyLoc starts true and nothing here resets it, so every fix moves the map, not only
			// the first.
			if (goMyLoc) {
				isFristLocation = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}
	}

	private static MapActivity mapActivity = null;

	/**
	 * Creates the fragment lazily on the first call; later calls return the same object.
	 */
	public static MapActivity getInstance() {
		if (mapActivity == null) {
			synchronized (TakeoutActivity.class) {
				if (mapActivity == null) {
					mapActivity = new MapActivity();
				}
			}
		}
		return mapActivity;
	}

	private MapView map_mapview = null;

	private volatile boolean isFristLocation = true;
	private Context context;
	/**
	 * Starting centre used until the first location fix arrives.
	 */
	private static final double lat = 47.360373;
	private static final double lon = 123.924757;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private Bitmap bit;
	private double myLantitude;
	private double myLongitude;
	private int mXDirection;
	private float mCurrentAccracy;
	private BitmapDescriptor mIconMaker;
	private ImageView back;
	public Marker markerO;
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	private boolean goMyLoc = true;
	private String area_id = "0";
	private String cat_id = "0";
	private String orderby = "distance";
	private boolean is_stop = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// The SDK must be initialised before the layout holding the MapView is inflated.
		SDKInitializer.initialize(getActivity().getApplicationContext());
		instance = getActivity();
		isFristLocation = true;
		View mMainView = inflater.inflate(R.layout.activity_map_show,
				container, false);
		map_mapview = (MapView) mMainView.findViewById(R.id.map_mapview);
		mBaiduMap = this.map_mapview.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		this.mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapClickListener(this);
		center2myLoc(lat, lon);
		// Only builds and configures the client; onStart, which runs after this, starts it.
		initMyLocation();
		return mMainView;
	}


	private void initMyLocation() {
		mLocationClient = new LocationClient(getActivity());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Asks for Baidu's bd09ll coordinates, which match the map, so fixes plot without
		// conversion.
		option.setCoorType("bd09ll");
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onStart() {
		mBaiduMap.setMyLocationEnabled(true);
		// The isStarted check avoids a second start when onStart runs again without an onStop.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		mBaiduMap.setMyLocationEnabled(false);
		mLocationClient.stop();
		super.onStop();
		// is_stop is true while the fragment is resumed and false after onStop.
		is_stop = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.map_mapview.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.map_mapview.onResume();
		is_stop = true;

	}

	@Override
	public void onPause() {
		super.onPause();
		this.map_mapview.onPause();
	}

	@Override
	protected void initInfo(View v) {

	}

	@Override
	protected void initLis(View v) {

	}

	@Override
	protected void initView(View v) {

	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	/**
	 * 居中我的位置
	 */
	private void center2myLoc(double lantitude, double longitude) {
		// Animates to the point instead of jumping; called once with the fixed starting
		// coordinates.
		LatLng ll = new LatLng(lantitude, longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

}
