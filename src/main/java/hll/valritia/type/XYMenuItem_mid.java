package hll.valritia.type;

import android.graphics.Canvas;

import hll.valritia.game.dhx2.GameActivity;

import valritia.yk.menu.YKXYMenuItem;
import valritia.yk.sound.YKSoundManage;
import valritia.yk.type.Image;

/**
 * Menu item that plays the click sound on activation and, when pressed, draws its normal image
 * under the base selected image.
 */
public class XYMenuItem_mid extends YKXYMenuItem
{
	/**
	 * @param normal 正常按钮
	 * @param selected 被选中按钮
	 */
	public XYMenuItem_mid(Image normal, Image selected)
	{
		super(normal, selected);
	}
	@Override
	public void activate()
	{
		super.activate();
		YKSoundManage.sharedScheduler().play(GameActivity.SOUND_CLICK);
	}
	@Override
	protected void drawSelected(Canvas canvas)
	{
		// Drawn first at the origin without a Paint, so the selected image drawn by super covers
		// it.
		canvas.drawBitmap(super.normal.getImage(), 0, 0, null);
		super.drawSelected(canvas);
	}
}
