// Stand-in for the slider library's DefaultSliderView: a slide showing its picture, loaded through Universal Image Loader.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class DefaultSliderView extends BaseSliderView {

	public DefaultSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bindClick(image);
		// Loads through Universal Image Loader here; the library's slides load their pictures with
		// Picasso.
		ImageLoader.getInstance().displayImage(mUrl, image);
		return image;
	}
}
