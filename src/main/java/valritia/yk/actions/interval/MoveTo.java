/*
 * Moves its target in a straight line over the duration, from where it stands at start to the end
 * point, using DelayTime's clamped clock.
 */
package valritia.yk.actions.interval;

import valritia.yk.node.YKNode;

/**
 * 在时长内匀速移动到某点
 */
public class MoveTo extends DelayTime {

	private final float endX, endY;
	private float startX, startY;

	private MoveTo(float duration, float x, float y) {
		super(duration);
		endX = x;
		endY = y;
	}

	public static MoveTo action(float duration, float x, float y) {
		return new MoveTo(duration, x, y);
	}

	@Override
	public void start(YKNode target) {
		super.start(target);
		startX = target.getPositionX();
		startY = target.getPositionY();
	}

	@Override
	public void step(float dt) {
		super.step(dt);
		// A zero duration jumps straight to the end; with duration 2 and elapsed 0.5, t is 0.25 of
		// the way.
		float t = duration > 0 ? elapsed / duration : 1;
		target.setPosition(startX + (endX - startX) * t, startY + (endY - startY) * t);
	}
}
