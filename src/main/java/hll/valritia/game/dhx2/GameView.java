/*
 * A RenderBase surface that owns the root node and a GameThread. The constructor enters the node
 * tree and starts the thread, and the surface callbacks forward creation and destruction to that
 * thread. _draw renders the tree around the screen centre, and logic advances it.
 */
package hll.valritia.game.dhx2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import valritia.tool.GameThread;
import valritia.tool.RenderBase;
import valritia.tool.Tools;
import valritia.yk.node.YKNode;

/**
 * 游戏画面: 由GameThread每帧更新和绘画运行中的界面, 触摸交给界面里注册的层
 */
public class GameView extends RenderBase {

	public final GameThread thread;
	private final YKNode screen;

	public GameView(Context context, YKNode screen) {
		super(context);
		this.screen = screen;
		getHolder().addCallback(this);
		screen.onEnter();
		thread = new GameThread(this);
		thread.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		thread.OnCreated();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread.OnDestroyed();
	}

	@Override
	public void _draw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		canvas.save();
		// Translating by half the screen puts node (0,0) at the screen centre before the root is
		// visited.
		canvas.translate(Tools.SCREEN_WIDTH_H, Tools.SCREEN_HEIGHT_H);
		screen.visit(canvas);
		canvas.restore();
	}

	@Override
	public void logic(long time) {
		// time arrives in thousandths and is passed on in seconds: 16 becomes 0.016.
		screen.update(time / 1000f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 和GameThread的一帧互斥
		synchronized (getHolder()) {
			screen.dispatchTouch(event);
		}
		return true;
	}
}
