// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes marker pictures from a bitmap or a drawable resource.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}

	/** Decodes the drawable through the context given to SDKInitializer. */
	public static BitmapDescriptor fromResource(int resourceId) {
		Context context = SDKInitializer.getContext();
		return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resourceId));
	}
}
