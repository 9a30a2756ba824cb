// Stand-in for the zcx widget library's ImageCompressUtil (picture compression), written from this project's calls.
package cn.zcx.android.widget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageCompressUtil {
	/** 压缩后的最长边不超过这个像素数 */
	private static final int MAX_SIDE = 1024;
	private static final int JPEG_QUALITY = 80;

	/** 读出 path 的图片，缩小到最长边不超过 MAX_SIDE，返回 JPEG 字节 */
	public static byte[] bitmapToByte(String path) throws IOException {
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("不是图片：" + path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		bitmap.recycle();
		return out.toByteArray();
	}
}
