/*
 * Base of the scene tree: each node keeps a position, anchor, scale, paint, a z-ordered child list
 * and a list of running actions. onEnter and onExit mark the running flag down the tree, and
 * addChild enters children added to a running parent. update steps actions and then children,
 * dispatchTouch forwards to children, and visit draws the node and its children inside a saved
 * canvas state.
 */
package valritia.yk.node;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.Vector;

import valritia.yk.action.Action;

/**
 * 节点基类<br >
 * 位置相对父节点, y向下; 锚点默认在中心; 子节点按z从小到大绘画
 */
public class YKNode {

	protected float x, y;
	protected float anchorX = 0.5f, anchorY = 0.5f;
	protected float scale = 1;
	protected boolean visible = true;
	protected boolean running;
	private int z;
	private YKNode parent;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Vector<YKNode> children = new Vector<YKNode>();
	private final Vector<Action> actions = new Vector<Action>();

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchorPoint(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * @param opacity
	 *            0(透明)到255
	 */
	public void setOpacity(int opacity) {
		paint.setAlpha(opacity);
	}

	public Paint getPaint() {
		return paint;
	}

	public YKNode getParent() {
		return parent;
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public void addChild(YKNode node) {
		addChild(node, 0);
	}

	public void addChild(YKNode node, int z) {
		node.z = z;
		node.parent = this;
		int i = children.size();
		// Walking back from the end inserts after every child with equal or lower z, so equal z
		// keeps insertion order: adding z 5 to [0, 5, 10] places it between the 5 and the 10.
		while (i > 0 && children.get(i - 1).z > z) {
			i--;
		}
		children.add(i, node);
		if (running && !node.running) {
			node.onEnter();
		}
	}

	/**
	 * 从父节点移除
	 */
	public void removeFromParent() {
		if (parent != null) {
			// onExit runs after detaching; a node without a parent is left untouched.
			parent.children.remove(this);
			parent = null;
			onExit();
		}
	}

	public YKNode[] getChildren() {
		// Returns a copy, so callers can add or remove children while looping over it.
		return children.toArray(new YKNode[0]);
	}

	public void runAction(Action action) {
		action.start(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	/**
	 * 进入运行中的界面
	 */
	public void onEnter() {
		running = true;
		for (YKNode child : getChildren()) {
			if (!child.running) {
				child.onEnter();
			}
		}
	}

	/**
	 * 离开界面
	 */
	public void onExit() {
		running = false;
		for (YKNode child : getChildren()) {
			child.onExit();
		}
	}

	/**
	 * 每帧更新: 先走自己的动作, 再更新子节点
	 * 
	 * @param dt
	 *            间隔时间(秒)
	 */
	public void update(float dt) {
		// Looping over a copy lets an action remove its node or clear actions mid-update; actions
		// added during the loop get their first step next frame.
		for (Action action : actions.toArray(new Action[0])) {
			action.step(dt);
			if (action.isDone()) {
				actions.remove(action);
			}
		}
		for (YKNode child : getChildren()) {
			child.update(dt);
		}
	}

	/**
	 * 把触摸交给子节点里注册的层
	 */
	public void dispatchTouch(MotionEvent event) {
		for (YKNode child : getChildren()) {
			child.dispatchTouch(event);
		}
	}

	/**
	 * 按位置, 缩放和锚点画自己和子节点
	 */
	public void visit(Canvas canvas) {
		if (!visible) {
			return;
		}
		canvas.save();
		canvas.translate(x, y);
		canvas.scale(scale, scale);
		// The anchor shift comes after scaling, in the node's own pixels: a 100x40 sprite at
		// anchor 0.5 draws from (-50,-20), centred on its position.
		canvas.translate(-anchorX * getWidth(), -anchorY * getHeight());
		draw(canvas);
		for (YKNode child : getChildren()) {
			child.visit(canvas);
		}
		canvas.restore();
	}

	/**
	 * 画自己, 左上角在(0,0)
	 */
	protected void draw(Canvas canvas) {
	}
}
