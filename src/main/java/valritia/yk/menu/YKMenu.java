/*
 * A touch layer that tracks one selected YKMenuItem. Touching down selects the item under the
 * finger; lifting clears the selection and activates that item only if the finger is still over
 * it.
 */
package valritia.yk.menu;

import android.view.MotionEvent;

import valritia.tool.Tools;
import valritia.yk.layer.YKLayer;
import valritia.yk.node.YKNode;

/**
 * 菜单: 按下选中手指下的按钮, 在按钮上抬起就触发它
 */
public class YKMenu extends YKLayer {

	private YKMenuItem selectedItem;

	public YKMenu() {
		registerWithTouch();
	}

	/**
	 * 触摸点下的按钮
	 */
	private YKMenuItem itemAt(MotionEvent event) {
		int i = event.getActionIndex();
		// The point is moved into this menu's space by subtracting the screen centre and the
		// positions of this node and each ancestor; only positions are subtracted.
		float px = event.getX(i) - Tools.SCREEN_WIDTH_H;
		float py = event.getY(i) - Tools.SCREEN_HEIGHT_H;
		for (YKNode node = this; node != null; node = node.getParent()) {
			px -= node.getPositionX();
			py -= node.getPositionY();
		}
		for (YKNode child : getChildren()) {
			if (child instanceof YKMenuItem && child.isVisible() && ((YKMenuItem) child).isEnabled()) {
				// Bounds are centred on the item's position: a 100x40 item at (0,0) covers x from
				// -50 up to 50 and y from -20 up to 20.
				float left = child.getPositionX() - child.getWidth() / 2f;
				float top = child.getPositionY() - child.getHeight() / 2f;
				if (px >= left && px < left + child.getWidth() && py >= top && py < top + child.getHeight()) {
					return (YKMenuItem) child;
				}
			}
		}
		return null;
	}

	@Override
	public boolean onTouchDown(MotionEvent event) {
		selectedItem = itemAt(event);
		if (selectedItem != null) {
			selectedItem.setSelected(true);
		}
		return selectedItem != null;
	}

	@Override
	public boolean onTouchUp(MotionEvent event) {
		YKMenuItem item = selectedItem;
		if (item == null) {
			return false;
		}
		item.setSelected(false);
		selectedItem = null;
		if (itemAt(event) == item) {
			item.activate();
		}
		return true;
	}
}
