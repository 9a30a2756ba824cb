// Stand-in for the app framework's ImageLoaderUtil (not part of the served Universal Image Loader):
// configures that library and gives the display options the screens use.
package com.nostra13.universalimageloader.use;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {
	private static DisplayImageOptions options;

	public static void init(Context context) {
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(getPoints()).build());
	}

	/** Display options: cached in memory and on disk. */
	public static DisplayImageOptions getPoints() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		}
		return options;
	}
}
