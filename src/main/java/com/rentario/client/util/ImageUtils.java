/*
 * Shrinks bitmaps by re-encoding them as JPEG. downscaleBitmap subsamples large images toward 480
 * pixels wide for landscape or 800 tall for portrait. It then hands the result to compressToLimit,
 * which lowers the quality in steps until the JPEG is at most 100 KB or the quality runs out. Both
 * return a bitmap decoded from the final JPEG bytes.
 */
package com.rentario.client.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageUtils {
	/**
	 * 将图片压缩到100K以下
	 */
	public static Bitmap compressToLimit(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
		int quality = 90;
		// Integer division lets files up to 103,423 bytes pass. Quality runs 90, 80 and on down to
		// 0; after the try at 0 it becomes -10, and the loop ends even if the JPEG is still too
		// large.
		while (baos.toByteArray().length / 1024 > 100 && quality >= 0) {
			// 重置baos即让下一次的写入覆盖之前的内容
			baos.reset();
			// 每次都减少10
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}

		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
	}

	/**
	 * 按480x800缩小图片，再压缩到100K以下
	 */
	public static Bitmap downscaleBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		if (out.toByteArray().length / 1024 > 1024) {
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		}

		ByteArrayInputStream is = new ByteArrayInputStream(out.toByteArray());

		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, opts);
		// 然后将其设置为false将对象放入内存中
		opts.inJustDecodeBounds = false;
		// 设置width和height进行缩放
		int width = opts.outWidth;
		int height = opts.outHeight;
		int scale = 1;
		// Example: 2000x1500 gives 4.16, so scale 4; 1200x3000 gives 3.75, so scale 3; a square
		// image keeps scale 1 at any size.
		if (width > height && width > 480) {
			scale = (int) (opts.outWidth / 480f);
		} else if (width < height && height > 800) {
			scale = (int) (opts.outHeight / 800f);
		}
		if (scale <= 0) {
			scale = 1;
		}
		// The decoder rounds inSampleSize down to a power of two, so a scale of 3 acts as 2.
		opts.inSampleSize = scale;
		is = new ByteArrayInputStream(out.toByteArray());
		// A fresh stream is needed because the bounds-only pass has already consumed the first
		// one.
		bitmap = BitmapFactory.decodeStream(is, null, opts);
		return compressToLimit(bitmap);
	}

}
