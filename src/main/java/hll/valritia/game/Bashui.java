/*
 * A HUD sprite whose static num_血量 grows by SPEED per second, capped at MAX. It draws an overlay
 * image clipped to that fraction of its own width, so at SPEED 56 an empty bar fills in 20
 * seconds.
 */
package hll.valritia.game;

import android.graphics.Canvas;

import valritia.tool.Tools;
import valritia.yk.YKImage;
import valritia.yk.node.YKSprite;

/**
 * 白火进度条: 随时间充满, 满了才能放水
 */
public class Bashui extends YKSprite {
	/** 满值 */
	public static final float MAX = 1120;
	/** 每秒增加 */
	public static final float SPEED = 56;
	public static float num_血量 = 0;

	public Bashui() {
		super(YKImage.getSImageForID(242));
		setPosition(Tools.scaleSzieX(-220), Tools.scaleSzieY(-150));
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		num_血量 = Math.min(MAX, num_血量 + SPEED * dt);
	}

	@Override
	protected void draw(Canvas canvas) {
		super.draw(canvas);
		// 按比例画白火
		canvas.save();
		// The clip width follows the fill: at 560 of 1120, only the left half of the overlay
		// shows.
		canvas.clipRect(0, 0, getWidth() * num_血量 / MAX, getHeight());
		canvas.drawBitmap(YKImage.getSImageForID(243).getImage(), 0, 0, getPaint());
		canvas.restore();
	}
}
