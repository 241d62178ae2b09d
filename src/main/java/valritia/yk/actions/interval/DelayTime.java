/*
 * An action that counts elapsed seconds up to its duration and is done when that is reached;
 * MoveTo extends it to reuse this clock.
 */
package valritia.yk.actions.interval;

import valritia.yk.action.Action;
import valritia.yk.node.YKNode;

/**
 * 等待一段时间; 有时长的动作都从这里计时
 */
public class DelayTime extends Action {

	/** 时长(秒) */
	protected final float duration;
	/** 已过时间(秒) */
	protected float elapsed;

	protected DelayTime(float duration) {
		this.duration = duration;
	}

	public static DelayTime action(float duration) {
		return new DelayTime(duration);
	}

	@Override
	public void start(YKNode target) {
		super.start(target);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		// Clamping holds elapsed at duration, so elapsed/duration in subclasses never passes 1.
		elapsed = Math.min(elapsed + dt, duration);
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}
}
