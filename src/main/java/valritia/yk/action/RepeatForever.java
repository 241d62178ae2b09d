/*
 * Wraps an action and restarts it on the same target whenever it finishes. It never reports itself
 * done, so it stays in the node's action list until cleared.
 */
package valritia.yk.action;

import valritia.yk.node.YKNode;

/**
 * 永远重复一个动作
 */
public class RepeatForever extends Action {

	private final Action action;

	private RepeatForever(Action action) {
		this.action = action;
	}

	public static RepeatForever action(Action action) {
		return new RepeatForever(action);
	}

	@Override
	public void start(YKNode target) {
		super.start(target);
		action.start(target);
	}

	@Override
	public void step(float dt) {
		action.step(dt);
		if (action.isDone()) {
			action.start(target);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
