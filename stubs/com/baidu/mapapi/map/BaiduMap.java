// Stand-in for the Baidu map SDK's BaiduMap (a host map renderer): keeps the overlays, listeners, map status and
// location layer data the code sets, and draws nothing. A tap on a marker is handed in through performMarkerClick.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private int mapType = MAP_TYPE_NORMAL;
	private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap() {
	}

	/**
	 * Only stored here; the Baidu map redraws its tiles in the chosen type.
	 */
	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	/** Nothing is drawn, so the change takes effect at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/**
	 * Only kept here; the Baidu map draws its location layer from this data while it is enabled.
	 */
	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** The markers the map holds, in the order they were added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** A tap on one of the map's markers: tells the marker click listener. */
	public boolean performMarkerClick(Marker marker) {
		return overlays.contains(marker) && onMarkerClickListener != null
				&& onMarkerClickListener.onMarkerClick(marker);
	}

	/** Removes every overlay. */
	public void clear() {
		overlays.clear();
	}
}
