// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's centre or zoom, made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	/** Null keeps the centre. */
	private final LatLng target;
	/** Below 0 keeps the zoom. */
	private final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(target != null ? target : status.target, zoom >= 0 ? zoom : status.zoom);
	}
}
