/*
 * A node that draws one frame of an AnimationData. setFrameType picks a map and a play count,
 * nextFrame steps through that map's items, and draw places the current item's bitmap with its
 * matrix. AniAction calls nextFrame on a fixed FRAME_TIME clock.
 */
package valritia.yk.node;

import android.graphics.Canvas;
import android.graphics.Matrix;

import valritia.tool.OResources;
import valritia.yk.action.Action;

/**
 * 帧动画节点
 */
public class YKAnimation extends YKNode {

	/** 每帧时间(秒) */
	public static final float FRAME_TIME = 0.1f;

	protected final AnimationData data;
	private int type;
	private int frame;
	private int loop;

	public YKAnimation(AnimationData data) {
		this.data = data;
	}

	/**
	 * @param type
	 *            帧类型(第几个map)
	 * @param loop
	 *            播放次数, -1为一直循环
	 */
	public void setFrameType(int type, int loop) {
		this.type = type;
		this.loop = loop;
		frame = 0;
	}

	/**
	 * 下一帧
	 * 
	 * @return 是否还在播放
	 */
	public boolean nextFrame() {
		if (++frame < data.res.maps[type].items.length) {
			return true;
		}
		// loop counts plays: with loop 2, the first wrap lowers it to 1 and restarts, and the
		// second end reaches 0 and stops; loop 1 or 0 plays once, and -1 never stops.
		if (loop == -1 || --loop > 0) {
			frame = 0;
			return true;
		}
		// Stepping back holds frame on the last item so draw never indexes past the end.
		frame--;
		return false;
	}

	@Override
	protected void draw(Canvas canvas) {
		OResources.Map.Item[] items = data.res.maps[type].items;
		if (data.buff == null || items.length == 0) {
			return;
		}
		OResources.Map.Item item = items[frame];
		// 矩阵的平移是设计单位, 图片已缩放
		Matrix m = new Matrix(item.matrix);
		// Pre-scaling by 1/s undoes the scale the bitmap already has; post-scaling by s then turns
		// the matrix's design-unit result into pixels.
		m.preScale(1 / data.sx, 1 / data.sy);
		m.postScale(data.sx, data.sy);
		canvas.drawBitmap(data.buff[item.id], m, getPaint());
	}

	/**
	 * 在YKAnimation上播放某种帧类型
	 */
	public static class AniAction extends Action {

		private final int type;
		private final int loop;
		private float time;
		private boolean end;

		private AniAction(int type, int loop) {
			this.type = type;
			this.loop = loop;
		}

		public static AniAction action(int type, int loop) {
			return new AniAction(type, loop);
		}

		@Override
		public void start(YKNode target) {
			super.start(target);
			((YKAnimation) target).setFrameType(type, loop);
			time = 0;
			end = false;
		}

		@Override
		public void step(float dt) {
			time += dt;
			// A long frame can advance several frames: dt 0.25 moves two frames and carries 0.05 s
			// into the next step.
			while (!end && time >= FRAME_TIME) {
				time -= FRAME_TIME;
				end = !((YKAnimation) target).nextFrame();
			}
		}

		@Override
		public boolean isDone() {
			return end;
		}
	}
}
