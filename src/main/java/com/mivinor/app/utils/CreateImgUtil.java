package com.mivinor.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class CreateImgUtil {

	/**
	 * Draws a view that is never attached, such as the share view from CreateViewUtil: it is
	 * measured and laid out again at its own size so that its children are placed before drawing.
	 */
	public static Bitmap getViewBitmap(View view) {
		int width = view.getWidth();
		int height = view.getHeight();
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
