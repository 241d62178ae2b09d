/*
 * Caches one scaled Image per id. The first request maps the id through Tools.config to a file
 * name, then decodes it and scales it by Tools' factors; later requests return the same cached
 * object.
 */
package valritia.yk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import valritia.tool.Tools;
import valritia.yk.type.Image;

/**
 * 图片缓存: 按语言包ID读取, 解码一次并按屏幕缩放
 */
public class YKImage {

	private static HashMap<Integer, Image> images = new HashMap<Integer, Image>();

	/**
	 * synchronized, so two threads asking for the same id cannot both decode it.
	 */
	public static synchronized Image getSImageForID(int id) {
		Image image = images.get(id);
		if (image == null) {
			image = new Image(loadBitmap(Tools.config.get((short) id), Tools.scalex, Tools.scaley));
			images.put(id, image);
		}
		return image;
	}

	/**
	 * 读取资源图片并缩放
	 */
	public static Bitmap loadBitmap(String name, float sx, float sy) {
		try {
			InputStream is = Tools.assetManager.open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			// Each side is rounded and kept at 1 pixel or more: a 1-pixel-wide image at scale 0.4
			// still becomes 1 wide.
			return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * sx)),
					Math.max(1, Math.round(bitmap.getHeight() * sy)), true);
		} catch (IOException e) {
			throw new IllegalStateException(name, e);
		}
	}
}
