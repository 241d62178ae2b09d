/*
 * Runs a render loop on its own thread. While the surface exists and the loop is not paused, it
 * calls the renderer's logic with the elapsed milliseconds, then calls _draw on a locked canvas,
 * then sleeps to stretch each frame to about DELAY milliseconds. The lifecycle methods set the
 * flags surfaceReady, paused and exiting under this thread's monitor and notify it, which wakes
 * the waiting loop; onExit also joins. lCTM and DELAY are static, so every GameThread instance
 * shares them.
 */
package valritia.tool;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;

/**
 * 绘画线程类 <br >
 * <br >
 * 用法:<br >
 * 1.复写RenderBase类的_draw方法来绘画<br >
 * 2.使用对应控件生命周期的方法来停止 开始 结束线程<br >
 * 
 */
public final class GameThread extends Thread {

	/** 上次进入的时间 */
	public static long lCTM = 0;
	/** 延时 */
	public static int DELAY = 20;

	/**
	 * These accessors read and write the static DELAY, so a change affects every GameThread, not
	 * only this one.
	 */
	public final int getDELAY() {
		return DELAY;
	}

	public final void setDELAY(int delay) {
		DELAY = delay;
	}

	/** 绘画界面 */
	private RenderBase renderer;
	/** 绘画界面控制器 */
	private SurfaceHolder surfaceHolder;
	/** 是否退出 */
	private boolean exiting;
	/** 是否创建好了 */
	private boolean surfaceReady;
	/** 是否暂停 */
	private boolean paused;

	/**
	 * 构造器
	 * 
	 * @param render
	 *            渲染器
	 */
	public GameThread(RenderBase render) {
		renderer = render;
		// The holder is taken once here; run both synchronizes on it and locks its canvas for
		// every frame.
		surfaceHolder = render.getHolder();
		exiting = false;
		surfaceReady = false;
		paused = false;
	}

	/**
	 * 创建时候的方法 (在surfaceCreated方法里面调用)
	 */
	public final void OnCreated() {
		synchronized (this) {
			// notify needs this monitor to be held; it wakes run if the loop is waiting for a
			// surface.
			this.surfaceReady = true;
			this.notify();
		}
	}

	/**
	 * 销毁时候的方法 (在surfaceDestroyed方法里面调用))
	 */
	public final void OnDestroyed() {
		synchronized (this) {
			// With surfaceReady cleared, the loop blocks at its next check instead of locking a
			// canvas; a frame already in progress still finishes.
			this.surfaceReady = false;
			this.notify();
		}
	}

	/**
	 * 暂停绘画（使用在安卓生命周期的onPause()方法中） <br>
	 * 停止调用于渲染器_draw()方法
	 */
	public final void onPause() {
		synchronized (this) {
			// No notify is needed here: the loop sees paused at its next check and waits.
			this.paused = true;
		}
	}

	/**
	 * 回到程序
	 */
	public final void onResume() {
		synchronized (this) {
			this.paused = false;
			// Zeroing lCTM makes the first frame after resume skip logic, so the paused interval
			// is not passed to logic as one large time step.
			lCTM = 0;
			this.notify();
		}
	}

	/**
	 * 线程退出，并等待线程结束
	 */
	public final void onExit() {

		synchronized (this) {
			this.exiting = true;
			// Wakes a waiting loop so it can see exiting and break out; join then blocks the
			// caller until run returns, so this must be called from another thread.
			this.notify();
		}
		try {
			join();
		} catch (InterruptedException ie) {
			// Sets the interrupt flag again, because the exception cleared it, so the caller can
			// still see the interrupt.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 循环逻辑
	 */
	@Override
	public final void run() {

		Canvas c;
		while (!exiting) {
			long now = 0;
			long usedtime = 0;
			synchronized (this) {
				// The loop waits while paused or without a surface and checks the flags again
				// after every wake-up; exiting ends the wait in either state.
				while (!this.exiting && (this.paused || !this.surfaceReady)) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// now is taken after any waiting, so time spent paused does not count against the
				// frame budget below.
				now = System.currentTimeMillis();
				if (this.exiting) {
					break;
				}
			}
			synchronized (this.surfaceHolder) {
				long curFrameTime = SystemClock.uptimeMillis();
				// Example: frames at uptime 1000 and 1020 pass 20 to logic. When lCTM is 0 (the
				// first frame, or the first after resume), logic is skipped and only the timestamp
				// is recorded.
				if (lCTM > 0) {
					long totalTime = curFrameTime - lCTM;
					this.renderer.logic(totalTime);
				}
				lCTM = curFrameTime;

				c = null;
				try {
					// lockCanvas may return null; the frame then draws nothing and skips the
					// unlock, but it still sleeps.
					c = this.surfaceHolder.lockCanvas();
					if (c != null) {
						try {
							// Exceptions from _draw are printed, and the finally block still
							// posts the canvas, as only the post unlocks it.
							this.renderer._draw(c);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} finally {
					if (c != null) {
						this.surfaceHolder.unlockCanvasAndPost(c);
					}

				}

				// Example: with DELAY 20, a frame that takes 7 ms sleeps for 13 ms, and a frame of
				// 20 ms or more does not sleep; the sleep happens while the holder lock is held.
				usedtime = System.currentTimeMillis() - now;
				if (usedtime < DELAY) {
					try {
						Thread.sleep(DELAY - usedtime);
					} catch (InterruptedException ie) {
					}
				}
			}
		}
	}
}
