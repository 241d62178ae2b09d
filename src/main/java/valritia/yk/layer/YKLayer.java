/*
 * A node that, once registerWithTouch is called, sends each touch it receives to onTouchDown,
 * onTouchMove or onTouchUp by action type. Here these handlers do nothing and return false, and
 * subclasses override them.
 */
package valritia.yk.layer;

import android.view.MotionEvent;

import valritia.yk.node.YKNode;

/**
 * 层: 注册后在界面上接收触摸
 */
public class YKLayer extends YKNode {

	private boolean touchEnabled;

	/**
	 * 注册触摸
	 */
	public void registerWithTouch() {
		touchEnabled = true;
	}

	@Override
	public void dispatchTouch(MotionEvent event) {
		// Children get the event first, whether or not this layer is registered, so nested layers
		// see touches before their parent.
		super.dispatchTouch(event);
		if (!touchEnabled) {
			return;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			onTouchUp(event);
			break;
		default:
			break;
		}
	}

	public boolean onTouchDown(MotionEvent event) {
		return false;
	}

	public boolean onTouchMove(MotionEvent event) {
		return false;
	}

	public boolean onTouchUp(MotionEvent event) {
		return false;
	}
}
