/*
 * A sprite placed at a given point. Once it enters a running tree, it waits TIME seconds, then
 * removes itself from its parent and clears its actions.
 */
package hll.valritia.game;

import valritia.yk.YKImage;
import valritia.yk.action.DelNode;
import valritia.yk.actions.interval.DelayTime;
import valritia.yk.actions.interval.Sequence;
import valritia.yk.node.YKSprite;

/**
 * 投下的炸弹, 爆炸完就移除自己
 */
public class Bomb extends YKSprite {
	/** 爆炸时间 */
	public static final float TIME = 1;

	public Bomb(float x, float y) {
		super(YKImage.getSImageForID(244));
		setPosition(x, y);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		this.runAction(Sequence.actions(DelayTime.action(TIME), DelNode.action(true)));
	}
}
