/*
 * Node that stores one click listener; each setChickListener call replaces the previous one.
 */
package valritia.yk.menu;

import valritia.yk.node.YKNode;

/**
 * 可点击的节点
 */
public class ChickNode extends YKNode {

	public interface OnChickListener {
		void onChick(ChickNode node);
	}

	/**
	 * Null until setChickListener is called.
	 */
	protected OnChickListener chickListener;

	public void setChickListener(OnChickListener listener) {
		chickListener = listener;
	}
}
