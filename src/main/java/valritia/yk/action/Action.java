package valritia.yk.action;

import valritia.yk.node.YKNode;

/**
 * 动作: 节点每帧调用step, isDone后移除<br >
 * 普通动作走一次就结束
 */
public class Action {

	protected YKNode target;
	private boolean done;

	/**
	 * 在节点上开始(或重新开始)
	 */
	public void start(YKNode target) {
		this.target = target;
		done = false;
	}

	/**
	 * @param dt
	 *            间隔时间(秒)
	 */
	public void step(float dt) {
		done = true;
	}

	public boolean isDone() {
		return done;
	}
}
