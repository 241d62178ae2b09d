/*
 * Wraps one Bitmap, set once at construction.
 */
package valritia.yk.type;

import android.graphics.Bitmap;

/**
 * 图片
 */
public class Image {
	private final Bitmap image;

	public Image(Bitmap image) {
		this.image = image;
	}

	public Bitmap getImage() {
		return image;
	}
}
