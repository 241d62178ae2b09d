/*
 * Plays sound effects through one SoundPool, mapping resource numbers to loaded sound IDs and
 * playing them at the device's current music volume. An on/off flag is stored in the "yk_sound"
 * preferences; switching it off pauses the tracked streams and switching it on resumes them.
 * Tracked stream IDs move between the playing and paused lists, so bulk pause, resume and stop act
 * only on streams in those lists. reset discards the pool and every loaded ID, so sounds must be
 * loaded again before play can find them.
 */
package valritia.yk.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import valritia.tool.IntNetResource;
import valritia.tool.Tools;

/**
 * 声音播放管理器
 */
public class YKSoundManage {

	/**
	 * Created on the first call to sharedScheduler and reused after that.
	 */
	private static YKSoundManage instance;

	/**
	 * Keys are resource numbers and values are sound IDs from the current pool; reset replaces
	 * this map.
	 */
	private HashMap<Short, Integer> soundIds;
	private boolean open;
	/** 音量到设备去读，不缓存了 */
	private AudioManager audioManager;
	private SoundPool soundPool;
	private Vector<Integer> loopStreams = new Vector<Integer>();
	/**
	 * A stream sits in at most one of these two lists while it is tracked.
	 */
	private Vector<Integer> playingStreams = new Vector<Integer>();
	private Vector<Integer> pausedStreams = new Vector<Integer>();

	public static YKSoundManage sharedScheduler() {
		if (instance == null)
			instance = new YKSoundManage();
		return instance;
	}

	/**
	 * Needs Tools.context to be set already; the sound flag is on unless the saved value is false.
	 */
	public YKSoundManage() {
		audioManager = (AudioManager) Tools.context
				.getSystemService(Context.AUDIO_SERVICE);
		SharedPreferences prefs = Tools.context.getSharedPreferences(
				"yk_sound", Context.MODE_PRIVATE);
		open = prefs.getBoolean("open", true);
		reset();
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * 开关音效
	 * 
	 * @param open
	 */
	public void setOpen(boolean open) {
		// Acts only on a real change, so repeated calls neither rewrite the preference nor pause
		// or resume twice.
		if (this.open != open) {
			this.open = open;

			SharedPreferences prefs = Tools.context.getSharedPreferences(
					"yk_sound", Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putBoolean("open", open);
			editor.commit();
			if (open)
				resume();
			else
				pause();
		}
	}

	/**
	 * 载入音效/声音/SFX
	 * 
	 * @param res
	 *            声音资源编号
	 */
	public void load(short res) {
		// A resource already loaded into this pool is skipped.
		if (soundIds.containsKey(res))
			return;
		try {
			String name = Tools.config.get(res);
			// Network resources are downloaded and then loaded by path; otherwise the path is
			// opened as a packaged asset. On IOException nothing is stored, so play returns -1 for
			// that resource.
			if (Tools.assetManager instanceof IntNetResource) {
				((IntNetResource) Tools.assetManager).downLoadFile(name);
				Integer soundId = soundPool.load(Tools.assetManager
						.getPath(name), 1);
				soundIds.put(res, soundId);
			} else {
				AssetFileDescriptor fd = Tools.context.getAssets().openFd(
						Tools.assetManager.getPath(name));
				soundIds.put(res, soundPool.load(fd, 1));
				fd.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 载入多个音效
	 * 
	 * @param resIDs
	 */
	public void load(short... resIDs) {
		for (short resID : resIDs)
			load(resID);
	}

	/**
	 * 重置声音管理器
	 */
	public void reset() {
		if (soundPool != null)
			soundPool.release();
		soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap<Short, Integer>();
	}

	/**
	 * 播放该编号的声音
	 * 
	 * @param res
	 * @return 播放的StreamId
	 */
	public int play(short res) {
		return play(res, 0);
	}

	/**
	 * 播放该编号的声音
	 * 
	 * @param res
	 * @return 播放的StreamId
	 */
	public int play(short res, int uLoop) {
		// While sound is off, nothing plays and -1 is returned.
		if (!open)
			return -1;
		int stream = -1;
		if (soundIds.containsKey(res)) {
			int soundId = soundIds.get(res);
			// SoundPool takes a volume from 0 to 1, so the device's index is divided by its maximum.
			float streamVolume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// uLoop 0 plays once and -1 loops forever. Example: device volume 5 of max 15 gives
			// 0.333 on both channels.
			stream = soundPool.play(soundId, streamVolume, streamVolume, 1,
					uLoop, 1.0f);
			// Only endless loops are tracked, so one-shot sounds are not reached by pause, resume
			// or stopAll.
			if (uLoop == -1) {
				loopStreams.add(stream);
				playingStreams.add(stream);
			}
		}
		return stream;
	}

	/**
	 * 暂停所有声音
	 */
	public void pause() {
		if (playingStreams.size() > 0) {
			pausedStreams.addAll(playingStreams);
			playingStreams.clear();
			for (Integer i : pausedStreams)
				soundPool.pause(i);
		}
	}

	/**
	 * 继续播放所有声音
	 */
	public void resume() {
		if (pausedStreams.size() > 0) {
			for (Integer i : pausedStreams)
				soundPool.resume(i);
			playingStreams.addAll(pausedStreams);
			pausedStreams.clear();
		}
	}

	/**
	 * 暂停某个StreamId的声音
	 * 
	 * @param streamId
	 */
	public void pause(int streamId) {
		playingStreams.removeElement(streamId);
		soundPool.pause(streamId);
	}

	/**
	 * 继续某个StreamId的声音
	 * 
	 * @param streamId
	 */
	public void resume(int streamId) {
		// While sound is off, the stream is only queued as paused, so the next setOpen(true)
		// resumes it.
		if (open) {
			playingStreams.add(streamId);
			soundPool.resume(streamId);
		} else
			pausedStreams.add(streamId);
	}

	/**
	 * 结束/停止某个StreamId的声音
	 * 
	 * @param streamId
	 */
	public void stop(int streamId) {
		// Removing the stream from both lists keeps a later resume() from restarting it.
		playingStreams.removeElement(streamId);
		pausedStreams.removeElement(streamId);
		soundPool.stop(streamId);
	}

	/**
	 * 结束/停止所有声音
	 */
	public void stopAll() {
		for (Integer i : playingStreams)
			soundPool.stop(i);
		playingStreams.clear();
		for (Integer i : pausedStreams)
			soundPool.stop(i);
		pausedStreams.clear();
	}

}
