/*
 * An action that finishes on its first step: it removes its target from its parent and, if cleanup
 * was asked for, clears the target's actions.
 */
package valritia.yk.action;

/**
 * 把目标节点从父节点移除
 */
public class DelNode extends Action {

	/** 是否同时停止目标的动作 */
	private final boolean cleanup;

	private DelNode(boolean cleanup) {
		this.cleanup = cleanup;
	}

	public static DelNode action(boolean cleanup) {
		return new DelNode(cleanup);
	}

	@Override
	public void step(float dt) {
		super.step(dt);
		target.removeFromParent();
		if (cleanup) {
			target.stopAllActions();
		}
	}
}
