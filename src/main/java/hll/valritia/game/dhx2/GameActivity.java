/*
 * Hosts the game. onCreate sets up Tools, calls API.initSDK with TRIAL_TIME, loads the click sound
 * and a looping background track, then shows a GameView running a new GamePlay. Lifecycle
 * callbacks pause, resume and stop the render thread, music and sounds. The back key is routed
 * through API.Exit.
 */
package hll.valritia.game.dhx2;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import hll.valritia.api.API;
import hll.valritia.api.ExitListener;
import hll.valritia.screen.GamePlay;

import java.io.IOException;

import valritia.tool.AssetResource;
import valritia.tool.Tools;
import valritia.yk.music.YKMusicManage;
import valritia.yk.sound.YKSoundManage;

/**
 * 游戏主界面
 */
public class GameActivity extends Activity {
	/** 试玩时间(毫秒), 之后强制计费 */
	public static final int TRIAL_TIME = 10 * 60 * 1000;
	/** 按键音 */
	public static final short SOUND_CLICK = 353;
	/** 背景音乐 */
	public static final int MUSIC_BG = 354;

	public GameView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		try {
			// Tools must be filled before GamePlay is built, because its sprites load images
			// through Tools.config and the scale factors; an IOException here is rethrown
			// unchecked, so the activity fails to start.
			Tools.init(this, new AssetResource(getAssets()), dm.widthPixels, dm.heightPixels);
		} catch (IOException e) {
			throw new IllegalStateException("kd.bin", e);
		}
		API.initSDK(this, TRIAL_TIME);
		// Music is switched on or off from the state API reports before the track is created.
		YKMusicManage.sharedScheduler().setOpen(API.musicState() == API.MUSIC_OPEN);
		YKSoundManage.sharedScheduler().load(SOUND_CLICK);
		YKMusicManage.Music music = YKMusicManage.sharedScheduler().creat(MUSIC_BG, this, MUSIC_BG);
		music.setLoop(true);
		// start runs inside the prepared callback, which follows the prepare call below, so
		// playback begins only once the track is ready.
		music.setOnPreparedMusicListener(new YKMusicManage.Music.OnPreparedMusicListener() {
			public void onPrepared(YKMusicManage.Music music) {
				music.start();
			}
		});
		music.prepare();
		view = new GameView(this, new GamePlay());
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		API.onResume(this);
		view.thread.onResume();
		YKMusicManage.sharedScheduler().resume();
		// 音效关着时, 被关掉的循环音效留在暂停里
		if (YKSoundManage.sharedScheduler().isOpen()) {
			YKSoundManage.sharedScheduler().resume();
		}
	}

	@Override
	protected void onPause() {
		view.thread.onPause();
		YKMusicManage.sharedScheduler().pause();
		YKSoundManage.sharedScheduler().pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		view.thread.onExit();
		YKMusicManage.sharedScheduler().remove(MUSIC_BG);
		API.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: the activity finishes only when the player confirms in
		// API.Exit, and cancelling leaves the game running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			API.Exit(new ExitListener() {
				public void onConfirm() {
					finish();
				}

				public void onCancel() {
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
