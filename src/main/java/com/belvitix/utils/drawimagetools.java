/*
 * Copies the bitmap as a mutable bitmap and draws the text in white at 40% of the picture height,
 * centred both ways by its measured bounds.
 */
package com.belvitix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a short text (a contact's initials) centred on a copy of a background picture.
 */
public class drawimagetools {

	private Context context;

	public drawimagetools(Context context) {
		this.context = context;
	}

	public Bitmap drawTextToBitmap2(Bitmap bitmap, String text) {
		Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
		// The caller's bitmap stays unchanged; a null config falls back to ARGB_8888.
		Bitmap result = bitmap.copy(config, true);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(result.getHeight() * 0.4f);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Subtracting bounds.left and bounds.bottom centres the ink, not the text origin: on a 100
		// px picture, text with bounds height 30 and bottom 0 gets baseline 65.
		float x = (result.getWidth() - bounds.width()) / 2f - bounds.left;
		float y = (result.getHeight() + bounds.height()) / 2f - bounds.bottom;
		canvas.drawText(text, x, y, paint);
		return result;
	}
}
