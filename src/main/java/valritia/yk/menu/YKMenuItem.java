/*
 * A clickable node sized by its normal image. It draws the normal, pressed or half-transparent
 * image from its enabled and selected flags, and passes activate on to the click listener if one
 * is set.
 */
package valritia.yk.menu;

import android.graphics.Canvas;

import valritia.yk.type.Image;

/**
 * 菜单按钮: 正常和被按下各一张图
 */
public class YKMenuItem extends ChickNode {

	protected Image normal;
	protected Image selected;
	private boolean isSelected;
	private boolean isEnabled = true;

	/**
	 * @param normal 正常按钮
	 * @param selected 被选中按钮
	 */
	public YKMenuItem(Image normal, Image selected) {
		this.normal = normal;
		this.selected = selected;
	}

	/**
	 * 点击: 通知监听
	 */
	public void activate() {
		if (chickListener != null) {
			chickListener.onChick(this);
		}
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	@Override
	public int getWidth() {
		return normal.getImage().getWidth();
	}

	@Override
	public int getHeight() {
		return normal.getImage().getHeight();
	}

	@Override
	protected void draw(Canvas canvas) {
		// Disabled is checked before selected, so a disabled item never shows its pressed image.
		if (!isEnabled) {
			drawDisabled(canvas);
		} else if (isSelected) {
			drawSelected(canvas);
		} else {
			drawNormal(canvas);
		}
	}

	protected void drawNormal(Canvas canvas) {
		canvas.drawBitmap(normal.getImage(), 0, 0, getPaint());
	}

	protected void drawSelected(Canvas canvas) {
		canvas.drawBitmap(selected.getImage(), 0, 0, getPaint());
	}

	/**
	 * 不可用时画正常图, 半透明
	 */
	protected void drawDisabled(Canvas canvas) {
		// The paint's alpha is halved for one draw and then restored, so the node's own opacity
		// survives: 200 draws at 100 and goes back to 200.
		int alpha = getPaint().getAlpha();
		getPaint().setAlpha(alpha / 2);
		drawNormal(canvas);
		getPaint().setAlpha(alpha);
	}
}
