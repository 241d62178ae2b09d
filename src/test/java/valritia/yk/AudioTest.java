/*
 * Checks the YKMusicManage and YKSoundManage singletons under Robolectric with real assets. Music
 * is created, started, paused, resumed, removed and switched off, and sound streams are played,
 * paused, resumed and switched off. setUp points Tools at the application's assets and clears both
 * singletons, so each test starts with new managers. The open flags go to the yk_music and
 * yk_sound preferences. A shadow of SoundPool records pause and resume calls in log, so the test
 * can see which streams they reach.
 */
package valritia.yk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import valritia.tool.*;
import valritia.yk.music.YKMusicManage;
import valritia.yk.music.YKMusicManage.Music;
import valritia.yk.sound.YKSoundManage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioTest.Pool.class)
public class AudioTest {

	/**
	 * Static so the shadow instances, which the test never holds, can write to it. setUp clears
	 * it.
	 */
	static final List<String> log = new ArrayList<>();

	/**
	 * Only pause and resume of SoundPool's shadow are replaced, each recording the stream id it
	 * receives.
	 */
	@Implements(SoundPool.class)
	public static class Pool extends ShadowSoundPool {
		@Implementation
		protected void pause(int s) {
			log.add("pause" + s);
		}
		@Implementation
		protected void resume(int s) {
			log.add("resume" + s);
		}
	}

	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Tools.context = app;
		Tools.assetManager = new AssetResource(app.getAssets());
		Tools.config = new ResConfig(Tools.assetManager);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Clears the static instance field of both managers by reflection, so sharedScheduler
		// builds a new one in each test.
		for (Class<?> c : new Class<?>[] {YKMusicManage.class, YKSoundManage.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		log.clear();
	}

	boolean stored(String p) {
		// Defaults to true, so only an explicitly stored false makes this return false.
		return app.getSharedPreferences(p, 0).getBoolean("open", true);
	}

	Music playing(YKMusicManage m, int id) {
		// Start is hooked to prepared. Idling the main looper runs whatever the prepare posted, so
		// the listener has run by the time this returns.
		Music a = m.creat(id, app, 354);
		a.setOnPreparedMusicListener(Music::start);
		a.prepare();
		ShadowLooper.idleMainLooper();
		return a;
	}

	@Test
	public void musicCreatPauseResumeRemoveSetOpen() {
		YKMusicManage m = YKMusicManage.sharedScheduler();
		Music a = playing(m, 1);
		// creat with an id already held returns the same Music, even for another resource such as
		// 353.
		assertSame(a, m.creat(1, app, 353));
		assertTrue(a.isPlaying());
		m.pause();
		assertFalse(a.isPlaying());
		m.resume();
		assertTrue(a.isPlaying());
		m.remove(1);
		assertFalse(a.isPlaying());
		// After remove the id is free, so creat makes a new Music.
		assertNotSame(a, m.creat(1, app, 354));
		Music b = playing(m, 2);
		assertTrue(b.isPlaying());
		// setOpen(false) stores the flag under yk_music and also stops what is playing.
		m.setOpen(false);
		assertFalse(stored("yk_music"));
		assertFalse(b.isPlaying());
	}

	@Test
	public void musicResetKeepsPlayerAndFailedDownloadStaysSilent() throws Exception {
		// The EMULATE setting makes the shadow player emulate its invalid-state handling after
		// reset instead of throwing.
		ShadowMediaPlayer.setCreateListener((p, s) -> s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		YKMusicManage m = YKMusicManage.sharedScheduler();
		Music a = playing(m, 1);
		a.reset();
		assertFalse(a.isPlaying());
		m.remove(1);
		// Resources now come from a network source with no active network, so the music never
		// starts.
		Tools.assetManager = new IntNetResource(new URL("http://127.0.0.1/"), new File(app.getCacheDir(), "net"));
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(playing(m, 2).isPlaying());
	}

	@Test
	public void soundPlayLoopsPauseResumeSetOpen() {
		YKSoundManage s = YKSoundManage.sharedScheduler();
		short id = 353;
		s.load(id);
		// An id that was never loaded plays nothing and gives -1.
		assertEquals(-1, s.play((short) 9));
		// Loop -1 keeps this stream playing. The plain play(id) below adds no log entries, so
		// pause and resume reach only st.
		int st = s.play(id, -1);
		assertNotEquals(-1, st);
		s.play(id);
		s.pause();
		s.resume();
		s.setOpen(false);
		assertFalse(stored("yk_sound"));
		assertEquals(-1, s.play(id));
		s.setOpen(true);
		// setOpen(false) and setOpen(true) pause and resume the looping stream again, so the pair
		// appears twice.
		assertEquals(Arrays.asList("pause" + st, "resume" + st, "pause" + st, "resume" + st), log);
	}
}
