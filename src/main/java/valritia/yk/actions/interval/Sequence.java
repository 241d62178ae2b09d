/*
 * Runs a fixed array of actions one after another on the same target. Each one starts only when
 * the one before reports done, and the sequence is done once the index passes the end.
 */
package valritia.yk.actions.interval;

import valritia.yk.action.Action;
import valritia.yk.node.YKNode;

/**
 * 按顺序执行动作, 前一个结束后下一个才开始
 */
public class Sequence extends Action {

	private final Action[] actions;
	private int current;

	private Sequence(Action[] actions) {
		this.actions = actions;
	}

	public static Sequence actions(Action... actions) {
		return new Sequence(actions);
	}

	@Override
	public void start(YKNode target) {
		super.start(target);
		current = 0;
		if (actions.length > 0) {
			actions[0].start(target);
		}
	}

	@Override
	public void step(float dt) {
		if (isDone()) {
			return;
		}
		actions[current].step(dt);
		// The next action starts in the step where its predecessor finishes, but gets its first
		// step only on the following frame; an empty sequence is done at once.
		if (actions[current].isDone() && ++current < actions.length) {
			actions[current].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}
}
