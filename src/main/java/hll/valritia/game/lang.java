/*
 * Plays animation 336 as a node that starts at a scaled offset, loops frame type 14, glides to a
 * target and deletes itself.
 */
package hll.valritia.game;

import valritia.tool.Tools;
import valritia.yk.action.DelNode;
import valritia.yk.actions.interval.DelayTime;
import valritia.yk.actions.interval.MoveTo;
import valritia.yk.actions.interval.Sequence;
import valritia.yk.node.AnimationData;
import valritia.yk.node.YKAnimation;

public class lang extends YKAnimation {

	/**
	 * Loaded once and shared by every instance; the static block scales its buffers before any
	 * instance is built.
	 */
	public static AnimationData data = AnimationData.loadAnimation((short) 336);

	static {
		data.creatBuff(Tools.scalex, Tools.scaley);
	}

	int delay;

	public lang(int delay) {
		super(data);
		setPosition(Tools.scaleSzieX(-330.0F), Tools.scaleSzieY(-140.0F));
		this.delay = delay;
		setFrameType(14, -1);
		onEnter();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		this.runAction(AniAction.action(14, -1));
		// Whichever of the two delete sequences ends first removes the node; with delay 8, the
		// second one waits 10 - 8 = 2.
		this.runAction(Sequence.actions(MoveTo.action(3f, Tools.scaleSzieX(-35.0F), Tools.scaleSzieY(266.0F)), DelNode.action(true)));
		// removes this node once the remaining (10 - delay) time has elapsed
		this.runAction(Sequence.actions(DelayTime.action(10 - delay), DelNode.action(true)));
	}
}
