/*
 * A node that draws one Image with its top-left at the node's origin and takes its size from that
 * image; getSSprite builds one from an id through YKImage's cache.
 */
package valritia.yk.node;

import android.graphics.Canvas;

import valritia.yk.YKImage;
import valritia.yk.type.Image;

/**
 * 图片精灵
 */
public class YKSprite extends YKNode {

	protected Image image;

	public YKSprite(Image image) {
		this.image = image;
	}

	/**
	 * 语言包中该ID的图片做成的精灵
	 */
	public static YKSprite getSSprite(int id) {
		return new YKSprite(YKImage.getSImageForID(id));
	}

	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public int getWidth() {
		return image.getImage().getWidth();
	}

	@Override
	public int getHeight() {
		return image.getImage().getHeight();
	}

	@Override
	protected void draw(Canvas canvas) {
		canvas.drawBitmap(image.getImage(), 0, 0, getPaint());
	}
}
