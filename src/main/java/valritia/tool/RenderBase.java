/*
 * An abstract SurfaceView that is also its own SurfaceHolder.Callback. Subclasses supply logic,
 * which GameThread calls with the elapsed milliseconds, and _draw, which it calls with a locked
 * canvas.
 */
package valritia.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 创建绘画的基类
 */
public abstract class RenderBase extends SurfaceView implements
		SurfaceHolder.Callback {

	public RenderBase(Context context) {
		super(context);
	}

	/**
	 * 绘画
	 * 
	 * @param canvas
	 *            画布
	 */
	protected abstract void _draw(Canvas canvas);

	/**
	 * 逻辑
	 * 
	 * @param time
	 *            间隔时间
	 */
	protected abstract void logic(long time);

}
