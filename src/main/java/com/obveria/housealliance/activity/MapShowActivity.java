/*
 * Shows a map with one labelled marker per entry fetched from the server, plus the device's own
 * position. onCreateView wires the views and the map, pans to fixed default coordinates, prepares
 * the location client and requests data. The success callback fills dataEntities, and makeMap
 * turns each entry into a marker whose icon is drawn from an inflated layout. Tapping a marker
 * fills the panel from the entry stored in the marker's extras and remembers its id, which a tap
 * on the panel passes to PropertiesActivity. The location client runs between onStart and onStop,
 * and each fix it reports moves the location dot and pans the map.
 */
package com.obveria.housealliance.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.entity.MapDataEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapShowActivity extends Fragment implements View.OnClickListener,
		BaiduMap.OnMapClickListener {

	/**
	 * Set to the hosting activity each time the view is created; it is static, so it is shared by
	 * every instance of this class.
	 */
	public static Activity instance = null;
	private ImageView back;
	private ImageView mapImg;
	private ImageView update;
	private RatingBar rating;
	private TextView name;// 标题
	private TextView headText;
	private TextView map_distance_tv;//地址
	private TextView map_name_tv;//店名
	private TextView map_distance_tel;//电话
	private RoundImageView map_img;
	private MapView map_mapview = null;
	private RelativeLayout map_over_layout;
	private LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private volatile boolean isFristLocation = true;
	private Bitmap bit;

	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

	private BitmapDescriptor mIconMaker;
	private float mCurrentAccracy;
	private int mXDirection;

	private double myLantitude;
	private double myLongitude;

	/**
	 * Decides whether a location fix pans the map; it starts true and nothing here changes it, so
	 * every fix re-centers on the user.
	 */
	private boolean goMyLoc=true;

	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	/**
	 * Id of the entry behind the most recently tapped marker, sent as the "id" extra when the
	 * panel is tapped; null until a marker is tapped.
	 */
	private String id;

	private String area_id="0";
	private String cat_id="0";
	private String orderby="distance";
	private View map_marker_info_layout;
	private View vOver;
	/**
	 * Fixed point the map pans to in onCreateView, before any location fix arrives.
	 */
	private static final double lat = 45.764694;

	private static final double lon = 126.65647;

	
	String SDPath = "";
	boolean sdCardExist = false;
	private int page = 1;


	private boolean is_stop=false;
	/**
	 * Reassigned for each entry while markers are built, so after a load it holds the last entry
	 * of the list.
	 */
	private MapDataEntity shopInfo;

	private String shop_address_z="0";

	

	
	private Map<String,Bitmap> bit_list_map=new HashMap<String, Bitmap>();

	/**
	 * Entries from the latest successful load; each success replaces the whole list before markers
	 * are drawn.
	 */
	private List<MapDataEntity>dataEntities=new ArrayList<MapDataEntity>();

	/**
	 * Marker most recently tapped.
	 */
	public Marker markerO;
	
	private static  MapShowActivity mapActivity = null;
	
	/**
	 * Returns a lazily created shared instance, testing for null once before and once inside a
	 * block synchronized on TakeoutActivity.class.
	 */
	public static   MapShowActivity getInstance() {  
        if (mapActivity == null)   
            synchronized (TakeoutActivity.class) {   
                if(mapActivity == null)                 {  
                	mapActivity = new MapShowActivity();   
                }   
            }   
        return mapActivity;  
    } 	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialized with the application context here, before onCreateView
		// inflates the layout that holds the MapView.
		SDKInitializer.initialize(getActivity().getApplicationContext());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_map_show, container, false);
		name = (TextView) view.findViewById(R.id.window_head_name);
		name.setText("地图");

		instance =getActivity();
		isFristLocation=true;
		map_mapview = (MapView) view.findViewById(R.id.map_mapview);
		map_marker_info_layout=(RelativeLayout) view.findViewById(R.id.map_marker_info_layout);
		mBaiduMap = map_mapview.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Enabling the location layer and then disabling it leaves it off until onStart turns it
		// on.
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationEnabled(false);
		// Zoom 15 is set before any pan, so later center moves keep this zoom level.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapClickListener(this);
		map_name_tv=(TextView) view.findViewById(R.id.map_name_tv);
		rating=(RatingBar) view.findViewById(R.id.map_rating);
		map_distance_tv=(TextView) view.findViewById(R.id.map_distance_tv);
		map_over_layout=(RelativeLayout) view.findViewById(R.id.map_over_layout);
		map_distance_tel=(TextView) view.findViewById(R.id.map_distance_tel);
		map_img=(RoundImageView) view.findViewById(R.id.map_img);
		map_over_layout.setOnClickListener(this);
		update = (ImageView) view.findViewById(R.id.window_head_left_image);
		// Gives the map a center before any fix or data arrives; this call and the three after it
		// use mBaiduMap, so they must follow its lookup above.
		center2myLoc(lat,lon);
		// Only creates and configures the client; onStart starts it.
		initMyLocation();
		
		// The request is asynchronous, so markers appear only once its success callback runs.
		initDate();
		initMarkerClickEvent();
		return view;
	}
	
	/**
	 * Parses the response's obj as a list of MapDataEntity, replaces dataEntities with it and
	 * draws markers; only the success callback is handled, so a failed request adds no markers.
	 */
	private void initDate() {
		AppAction.getInstance().getMapData(getActivity(),
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int statusCode,
							BaseJsonEntity baseJson) {

						List<MapDataEntity> list = FastJsonUtils.getObjectsList(
								baseJson.getObj(), MapDataEntity.class);
						
						dataEntities.clear();
						dataEntities.addAll(list);

						makeMap();
					}
				});
	}
	@Override
	public void onMapClick(LatLng arg0) {
	}
	/**
	 * Returning false leaves POI taps unhandled.
	 */
	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the detail screen, passing the id stored by the last marker tap.
		case R.id.map_over_layout:
			Intent intent=new Intent();
			intent.setClass(getActivity(), PropertiesActivity.class);
			intent.putExtra("id", id);
			getActivity().startActivity(intent);
			break;
		}
	}
    
	private void initMarkerClickEvent(){
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Reads back the entry that addInfosOverlay stored under "info" in this marker's
				// extras.
				MapDataEntity info=(MapDataEntity) marker.getExtraInfo().get("info");
				id=info.getId();
				ImageLoader.getInstance().displayImage(info.getUser_pic(), map_img, ImageLoaderUtil.getPoints());
				map_name_tv.setText(info.getYz_name());
				map_distance_tv.setText(info.getYz_address());
				map_distance_tel.setText(info.getYz_tel());
				map_over_layout.setVisibility(View.VISIBLE);
				// The panel is tagged with the entry, and id is set above, before the panel can be
				// tapped.
				map_over_layout.setTag(info);
				
				// Both icons stay on the map, so neither is recycled.
				if(markerO!=marker){
					markerO=marker;	
				}
				LatLng ll = new LatLng(marker.getPosition().latitude,
						marker.getPosition().longitude);
				// Pans to the marker's position without changing the zoom.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				
				// Returning true consumes the tap, so the SDK's own marker handling does not run.
				return true;
			}
			
		});
	}
	
	private void initMyLocation() {
		mLocationClient = new LocationClient(getActivity());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll is the coordinate system this map draws in, so fixes can be placed on it without
		// conversion.
		option.setCoorType("bd09ll");
		mLocationClient.setLocOption(option);
	}

	/**
	 * 移动到指定位置
	 * 
	 * @param lantitude
	 * @param longitude
	 */
	private void center2myLoc(double lantitude, double longitude) {
		LatLng ll = new LatLng(lantitude, longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 百度地图图层初始化
	 */
	public void addInfosOverlay(List<MapDataEntity> list) {
		Marker marker=null;
		LatLng latLng = null;
		OverlayOptions overlayOptions = null;
		
		// Adds one marker per entry, each labelled with the entry's num over the small store
		// drawable; markers from an earlier load are not removed.
		for (int i = 0; i < list.size(); i++) {
			shopInfo = list.get(i);
			 // The coordinates are floats, which keep about seven significant digits.
			 latLng = new LatLng(shopInfo.getLat(), shopInfo.getLng());
			 overlayOptions = new MarkerOptions()
				.position(latLng)
				.icon(setImg(R.drawable.store_map_smalling_no, shopInfo.getNum()));
			
			if (mBaiduMap != null){
				marker=(Marker) mBaiduMap.addOverlay(overlayOptions);  
				}
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", shopInfo);
			// The click listener reads the entry back from these extras, so each marker must get
			// them.
			marker.setExtraInfo(bundle);
		}
	}

	/**
	 * Renders the marker layout to a bitmap; labels longer than three characters are cut, so
	 * "12345" becomes "123." while "12" stays "12".
	 */
	public BitmapDescriptor setImg(int draw, String s) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.map_img_back, null);
		ImageView img_pic = (ImageView) view.findViewById(R.id.img_pic);
		RelativeLayout rr = (RelativeLayout) view.findViewById(R.id.marker_rel);
		TextView img_tex = (TextView) view.findViewById(R.id.img_text);
		if (s.length()>3) {
			img_tex.setText(s.substring(0, 3)+".");
		}else {
			img_tex.setText(s);
		}
		rr.setBackgroundResource(draw);
		Bitmap bitmap = getBitmapFromView(view);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	/**
	 * Like the other overload, but shows the full label and also sets the picture slot to
	 * bitmap_item.
	 */
	public BitmapDescriptor setImg(int draw, Bitmap bitmap_item, String s) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.map_img_back, null);
		ImageView img_pic = (ImageView) view.findViewById(R.id.img_pic);
		RelativeLayout rr = (RelativeLayout) view.findViewById(R.id.marker_rel);
		TextView img_tex = (TextView) view.findViewById(R.id.img_text);
		img_tex.setText(s);
		rr.setBackgroundResource(draw);
		img_pic.setImageBitmap(bitmap_item);
		Bitmap bitmap = getBitmapFromView(view);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	/**
	 * Renders a view that has no parent into a bitmap by measuring and laying it out by hand, then
	 * reading its drawing cache.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// Drops any earlier cached bitmap so the result reflects the current contents.
		view.destroyDrawingCache();
		// UNSPECIFIED with size 0 lets the view take its own preferred size, since no parent is
		// there to size it.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache(true);
	}

	private void makeMap() {
		addInfosOverlay(dataEntities);

	}
	@Override
	public void onStart() {
		mBaiduMap.setMyLocationEnabled(true);
		// The client is started only if it is not already running, so a repeated onStart does not
		// start it twice.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		super.onStart();
	}
	@Override
	public void onStop() {
		// Stopping the client here pairs with the start in onStart, so no fixes are requested
		// while the fragment is stopped.
		mBaiduMap.setMyLocationEnabled(false);
		mLocationClient.stop();
		super.onStop();

	}

	@Override
	public void onDestroy() {
		// The MapView's lifecycle calls must be forwarded by its host.
		map_mapview.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		map_mapview.onResume();
		is_stop=true;
		super.onResume();
	}

	@Override
	public void onPause() {
		map_mapview.onPause();
		super.onPause();
	}
	
	
	
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || map_mapview == null) {
				return;
			}

			// mXDirection is never assigned in this class, so the heading sent is always 0.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(mXDirection)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mCurrentAccracy = location.getRadius();
			mBaiduMap.setMyLocationData(locData);
			myLantitude = location.getLatitude();
			myLongitude = location.getLongitude();
			// The configuration is rebuilt on every fix: NORMAL mode, direction shown, custom
			// map_geo icon.
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.map_geo);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);

			if (goMyLoc) {
				isFristLocation = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}

		}

	}
}
