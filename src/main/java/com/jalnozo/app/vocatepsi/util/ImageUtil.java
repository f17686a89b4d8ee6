/*
 * Resizes bitmaps to a given width with their proportions kept, and converts dip values to pixels.
 */
package com.jalnozo.app.vocatepsi.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * @object : 이미지 크기 변환
 */
public class ImageUtil {
	
	/**
	 * Both axes use maxWidth divided by the width, so 800x600 with maxWidth 400 gives 400x300;
	 * smaller images are scaled up.
	 */
	public static Bitmap getScaledBitmap(Bitmap source, int maxWidth) {
		final int originWidth = source.getWidth();
		final int originHeight = source.getHeight();
		
		int newWidth = maxWidth;
		
		float scaleWidth = ((float) newWidth) / originWidth; 
		float scaleHeight = scaleWidth; 

		Matrix matrix = new Matrix(); 
		matrix.postScale(scaleWidth, scaleHeight); 

		// create the new Bitmap object 
		
		Bitmap resizedBitmap = Bitmap.createBitmap(source, 0, 0,
				originWidth, originHeight, matrix, true); 
		return resizedBitmap;
	}

	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel, e.g. 3 dip at density 1.5 gives 5.
	 */
	public static int dipTopx(float density, int dip_value) {
		return (int)(dip_value * density + 0.5f);
	}

}
