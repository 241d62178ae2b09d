/*
 * Music on/off toggle: each activation flips YKMusicManage's open flag, then MenuItem plays the
 * click. Drawing reads that flag at draw time to pick the open or closed icon, drawn over image
 * 145, which is offset up-left by a quarter of its width and a fifth of its height.
 */
package hll.valritia.type;

import android.graphics.Canvas;

import valritia.yk.YKImage;
import valritia.yk.music.YKMusicManage;
import valritia.yk.type.Image;

public class MusicItem extends MenuItem
{
	//开启
	private static Image normal_open = YKImage.getSImageForID(10);
	/**
	 * The selected variants load the same IDs as the normal ones, so the pressed look comes only
	 * from the 2-pixel shift.
	 */
	private static Image normal_open_ = YKImage.getSImageForID(10);
	//关闭
	private static Image normal_close = YKImage.getSImageForID(9);
	private static Image normal_close_ = YKImage.getSImageForID(9);
	public MusicItem() {
		super(normal_open, normal_open_);
		
	}
	@Override
	protected void drawNormal(Canvas canvas)
	{
		if(YKMusicManage.sharedScheduler().isOpen())
		{
			canvas.drawBitmap(YKImage.getSImageForID(145).getImage(), - YKImage.getSImageForID(145).getImage().getWidth()/4, - YKImage.getSImageForID(145).getImage().getHeight()/5, null);
			canvas.drawBitmap(normal_open.getImage(), 0, 0, this.getPaint());
		}
		else
		{
			canvas.drawBitmap(YKImage.getSImageForID(145).getImage(), - YKImage.getSImageForID(145).getImage().getWidth()/4, - YKImage.getSImageForID(145).getImage().getHeight()/5, null);
			canvas.drawBitmap(normal_close.getImage(),0, 0, this.getPaint());
		}
	}
	@Override
	protected void drawSelected(Canvas canvas)
	{
		canvas.save();
		canvas.translate(2, 2);
		// drawNormal runs inside the translation, so the backdrop and icon are painted twice at
		// the shifted spot.
		this.drawNormal(canvas);
		if(YKMusicManage.sharedScheduler().isOpen())
		{
			canvas.drawBitmap(YKImage.getSImageForID(145).getImage(), - YKImage.getSImageForID(145).getImage().getWidth()/4, - YKImage.getSImageForID(145).getImage().getHeight()/5, null);
			canvas.drawBitmap(normal_open_.getImage(), 0, 0, this.getPaint());
		}
		else
		{
			canvas.drawBitmap(YKImage.getSImageForID(145).getImage(), - YKImage.getSImageForID(145).getImage().getWidth()/4, - YKImage.getSImageForID(145).getImage().getHeight()/5, null);
			canvas.drawBitmap(normal_close_.getImage(),0, 0, this.getPaint());
		}
		canvas.restore();
	}
	@Override
	protected void drawDisabled(Canvas canvas)
	{
		// Uses the parent's drawSelected, not this class's shifted version.
		super.drawSelected(canvas);
	}
	
	@Override
	public void activate() 
	{
		// The flag flips before super.activate, so the click plays after the toggle.
		YKMusicManage.sharedScheduler().setOpen(!YKMusicManage.sharedScheduler().isOpen());
		super.activate();
	}

}
