/*
 * Loads the bullet drawable and keeps a copy scaled to the requested width and height, which the
 * surface view draws at its resting and dragged positions.
 */
package models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.bravomex.lematrevolver.R;

public class Bullet {

	public Bitmap bitmap_temp;
	public Bitmap bitmap;
	
	public Bullet(Context context, int width, int height) {
		bitmap_temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.bullet);
		bitmap = Bitmap.createScaledBitmap(bitmap_temp, width, height, false);
	}

}
