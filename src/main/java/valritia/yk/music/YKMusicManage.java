/*
 * Keeps one process-wide registry of music players, backed by Android MediaPlayer and keyed by any
 * object the caller chooses. creat builds a player the first time an id is requested and returns
 * that same player afterwards. pause stops every playing entry and resume restarts exactly those.
 * setOpen switches sound on or off for all entries and stores the flag in the yk_music shared
 * preferences, so it survives restarts. Each player finds its file through Tools.config and
 * Tools.assetManager, downloading it first when resources come from the network.
 */
package valritia.yk.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import valritia.tool.IntNetResource;
import valritia.tool.Tools;

/**
 * 音乐播放 
 */
public class YKMusicManage {
    
    /**
     * Created on the first sharedScheduler call; Tools.context must be set by then, because the
     * constructor reads preferences through it.
     */
    private static YKMusicManage instance = null;
    
    private HashMap<Object, Music> musics = new HashMap<Object, Music>();
    private Vector<Music> pausedMusics = new Vector<Music>();
    private boolean open;

    private YKMusicManage() {
    	// Defaults to open when no preference has been saved.
    	this.open = Tools.context.getSharedPreferences("yk_music", Context.MODE_PRIVATE).getBoolean("open", true);
	}
    
    public static YKMusicManage sharedScheduler(){
        if (instance == null) {
            instance = new YKMusicManage();
        }
        return instance;
    }
    
    /**
     * 暂停所有
     */
    public void pause(){
    	// Only players playing at this moment are recorded, so players the caller had already
    	// stopped stay stopped after resume.
    	for(Object id : musics.keySet()){
    		Music music = musics.get(id);
    		if(music.isPlaying()){
	    		music.pause();
	        	pausedMusics.add(music);
    		}
		}
    }
    
    /**
     * 继续播放所有被暂停的
     */
    public void resume(){
        // Drains the list front to back; start still checks prepared and open, so a player
        // switched off in the meantime is removed without playing.
        while(pausedMusics.size() > 0){
            pausedMusics.get(0).start();
            pausedMusics.remove(0);
        }
    }
    
    /**
     * 取音乐
     */
    public Music get(Object id){
    	return musics.get(id);
    }
    
    /**
     * 删除（并不删除音效文件资源）
     */
    public void remove(Object id){
    	// The player is released, so a later get for this id returns null and creat builds a new
    	// one.
    	Music music = musics.remove(id);
    	if(music != null){
    		music.release();
    	}
    }
    
    /**
     * 是否音效都打开
     */
    public boolean isOpen(){
    	return open;
    }
    
    /**
     * 全部音乐的打开关闭设置
     */
    public void setOpen(boolean open){
    	// Setting the same value does nothing and writes no preference.
    	if(this.open != open){
	    	this.open = open;
	    	// commit writes synchronously on the calling thread; afterwards each player's setOpen
	    	// starts or pauses it.
	    	Tools.context.getSharedPreferences("yk_music", Context.MODE_PRIVATE).edit().putBoolean("open", open).commit();
	    	for(Object id : musics.keySet()){
	    		musics.get(id).setOpen(open);
			}
    	}
    }
    
    /**
     * 创建音乐
     */
    public Music creat(Object id, Context context, int assetId){
        // Synchronized so that two callers with the same id get one player; context, assetId and
        // the open state matter only on the first call for an id.
        synchronized (this) {
        	Music res = musics.get(id);
        	if(res == null){
        		res = new MediaPlayerMusic(context, assetId, open);
    	        musics.put(id, res);
        	}
        	return res;
		}
    }
    
    /**
     * 音乐类
     */
    public static interface Music{
        
        /**
         * 播放
         */
        void start();
        
        /**
         * 暂停
         */
        void pause();
        
        /**
         * 释放
         */
        void release();
        
        /**
         * 判断是否在播放
         */
        boolean isPlaying();
        
        /**
         * 设置循环
         */
        void setLoop(boolean loop);
        
        /**
         * 准备
         */
        void prepare();
        
        /**
         * 重置
         */
        void reset();
        
        void setOnCompletionMusicListener(OnCompletionMusicListener completionListener);
        void setOnPreparedMusicListener(OnPreparedMusicListener preparedListener);
        
        /**
         * 准备监听
         *
         */
        public static interface OnPreparedMusicListener{
            void onPrepared(Music music);
        }
        
        
        /**
         * 完成监听
         *
         */
        public static interface OnCompletionMusicListener{
            void onCompletion(Music music);
        }
        
        /**
         * 是否打开
         */
        boolean isOpen();
        
        /**
         * 打开和关闭
         */
        void setOpen(boolean open);
        
        /**
         * 设置音量
         */
        void setVolume(float leftVolume, float rightVolume);
    }
    
    /**
     * Adapts one MediaPlayer to Music and forwards the player's prepared and completion events to
     * the Music listeners. prepared becomes true only in onPrepared, so start does nothing until
     * the player has reported that it is ready.
     */
    private static final class MediaPlayerMusic implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, Music{
        
        private MediaPlayer audio;

        /**
         * True only between onPrepared and the next reset or release.
         */
        private boolean prepared;
        /**
         * Set only for packaged assets; it is closed in release.
         */
        private AssetFileDescriptor fd;
        
        private OnCompletionMusicListener completionListener;
        private OnPreparedMusicListener preparedListener;
        
        /**
         * Starts as the manager's flag at creation; start does nothing while this is false.
         */
        private boolean open;

        public MediaPlayerMusic(Context context, int assetId, boolean open) {
        	this.open = open;
            audio = new MediaPlayer();
            audio.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audio.setOnCompletionListener(this);
            audio.setOnPreparedListener(this);
            try {
            	// The int id is cast to short for the Tools.config lookup, whose value is the
            	// resource file name.
            	String rName = Tools.config.get((short)assetId);
            	// Network resources are downloaded into the cache and played from that file path;
            	// otherwise the name is opened as a packaged asset.
            	if(Tools.assetManager instanceof IntNetResource){
            		((IntNetResource)Tools.assetManager).downLoadFile(rName);
            		audio.setDataSource(Tools.assetManager.getPath(rName));
            	}else{
            		fd = context.getAssets().openFd(Tools.assetManager.getPath(rName));
            		audio.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            	}
			} catch (IOException e) {
				// After a failure here no data source is set, and the constructor still returns
				// the player normally.
				e.printStackTrace();
			}
		}
        
        @Override
        public final void start() {
        	// Does nothing unless the player is prepared, open and not already playing, so
        	// repeated calls do not restart playback; any exception from start is discarded.
        	if(prepared && isOpen() && !audio.isPlaying())
                try {
                    audio.start();
                } catch (Exception e) {
                }
        }

        @Override
        public final void pause() {
        	if (audio.isPlaying()) {
                audio.pause();
            }
        }
        
        @Override
        public final void prepare(){
        	// A synchronous prepare, skipped once prepared is set.
        	if(!prepared){
        		try {
					audio.prepare();
				} catch (IOException | IllegalStateException e) {
					// 数据源没设上 (资源缺失或下载失败) 时 prepare 报 IllegalStateException, 音乐保持静音
					e.printStackTrace();
				}
        	}
        }
        
        @Override
        public final void reset(){
        	// Puts the MediaPlayer back in its idle state and clears prepared, so start is ignored
        	// until onPrepared fires again.
        	audio.reset();
        	prepared = false;
        }

        @Override
        public final void release() {
            // The MediaPlayer cannot be used after release; the manager's remove takes the player
            // out of its map before calling this.
            audio.release();
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            prepared = false;
        }

        @Override
        public final void setOnCompletionMusicListener(OnCompletionMusicListener listener) {
            completionListener = listener;
        }
        
        @Override
        public final void setOnPreparedMusicListener(OnPreparedMusicListener listener){
            preparedListener = listener;
            // A listener set after preparation is called at once, so late registration does not
            // miss the event; a null listener then throws NullPointerException.
            if(prepared){
            	listener.onPrepared(this);
            }
        }
        
        @Override
        public final void onPrepared(MediaPlayer mp) {
            // prepared is set before the listener is notified, so the listener can call start from
            // its callback.
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
            
        }

        @Override
        public final void onCompletion(MediaPlayer mp) {
            // MediaPlayer does not report completion while looping is on, so this fires only for
            // playback that is not looping.
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        }

        @Override
        public final void setLoop(boolean loop) {
            audio.setLooping(loop);
        }

        @Override
		public final boolean isPlaying() {
        	return audio.isPlaying();
        }

        @Override
        public final boolean isOpen() {
            return open;
        }
        
        @Override
        public final void setOpen(boolean open){
        	// Only a change has an effect: true calls start, subject to its own checks, and false
        	// pauses.
        	if(this.open != open){
        		this.open = open;
        		if(this.open){
        			this.start();
        		}else{
        			this.pause();
        		}
        	}
        }

        @Override
        public final void setVolume(float leftVolume, float rightVolume) {
            audio.setVolume(leftVolume, rightVolume);
        }
    }
}
