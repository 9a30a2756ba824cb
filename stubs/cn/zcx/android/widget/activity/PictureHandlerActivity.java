// Stand-in for the widget library's PictureHandlerActivity, written from this project's callers:
// takes a picture with the camera or picks one from the gallery, crops it if asked, and hands
// its path to resultPhotoPath.
package cn.zcx.android.widget.activity;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

public class PictureHandlerActivity<T extends Application> extends CommonActivity<T> {
	private static final int REQUEST_CAMERA = 0x3a01;
	private static final int REQUEST_ALBUM = 0x3a02;
	private static final int REQUEST_CROP = 0x3a03;

	/** The view the picture asked for goes to. */
	private ImageView targetView;
	/** The file the camera or the crop writes to. */
	private String outputPath;

	/** Whether a picture is cropped before it reaches resultPhotoPath. */
	public static class Crop {
		private boolean crop;

		public Crop setCrop(boolean crop) {
			this.crop = crop;
			return this;
		}
	}

	/** No crop unless a subclass asks for one. */
	protected Crop getCrop() {
		return null;
	}

	/** The folder new pictures are written to. */
	protected String getCameraAbsolutePath() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
	}

	/** Asks the camera for a picture into a new file; imageView may be null. */
	protected void startCamera(ImageView imageView) {
		targetView = imageView;
		outputPath = newPicturePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** Asks the gallery for a picture; imageView may be null. */
	protected void startAlbum(ImageView imageView) {
		targetView = imageView;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	/** The chosen picture; shows it in imageView when there is one. */
	protected void resultPhotoPath(ImageView imageView, String photoPath) {
		if (imageView != null) {
			// Decoded at most about 1024 pixels on its longer side.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(photoPath, options);
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
			options.inJustDecodeBounds = false;
			imageView.setImageBitmap(BitmapFactory.decodeFile(photoPath, options));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			deliver(Uri.fromFile(new File(outputPath)), outputPath);
		} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			deliver(data.getData(), pathOf(data.getData()));
		} else if (requestCode == REQUEST_CROP) {
			resultPhotoPath(targetView, outputPath);
		}
	}

	/** Sends the picture to the crop action first when getCrop() asks for it. */
	private void deliver(Uri uri, String path) {
		Crop crop = getCrop();
		if (crop == null || !crop.crop) {
			resultPhotoPath(targetView, path);
			return;
		}
		outputPath = newPicturePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
		startActivityForResult(intent, REQUEST_CROP);
	}

	private String newPicturePath() {
		File folder = new File(getCameraAbsolutePath());
		folder.mkdirs();
		return new File(folder, System.currentTimeMillis() + ".jpg").getAbsolutePath();
	}

	/** The file path of a gallery picture. */
	private String pathOf(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		return uri.getPath();
	}
}
