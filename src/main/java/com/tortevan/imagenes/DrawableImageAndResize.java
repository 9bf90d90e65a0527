package com.tortevan.imagenes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows the app's drawable called name in the ImageView, scaled to w by h.
 */
public class DrawableImageAndResize {

	public DrawableImageAndResize(Activity activ, Context cntxt, String name, int w, int h, ImageView imgV) {
		int id = activ.getResources().getIdentifier(name, "drawable", cntxt.getPackageName());
		Bitmap img = BitmapFactory.decodeResource(activ.getResources(), id);
		imgV.setImageBitmap(Bitmap.createScaledBitmap(img, w, h, false));
	}
}
