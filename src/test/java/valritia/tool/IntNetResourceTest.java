/*
 * Serves files from a local HttpServer that echoes the query string and answers 404 when the query
 * ends in x. IntNetResource is checked against it: each name is downloaded once with start and end
 * callbacks, and the file is kept in the cache directory. IOException follows both for a server
 * error and for a missing active network.
 */
package valritia.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class IntNetResourceTest {

	@Test
	public void downloadsOnceWithCallbacksAndThrowsOnErrors() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Tools.context = app;
		List<String> log = new ArrayList<>();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler logs each request's query, so the log shows how often the network was
		// reached.
		s.createContext("/", x -> {
			String q = x.getRequestURI().getQuery();
			log.add(q);
			byte[] b = q.getBytes();
			// Names ending in x get a 404 that carries the same body.
			x.sendResponseHeaders(q.endsWith("x") ? 404 : 200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		try {
			File dir = new File(app.getCacheDir(), "net");
			// Gives ShadowStatFs figures for the cache directory's path, so StatFs queries there
			// have something to report.
			ShadowStatFs.registerStats(dir.getPath(), 100, 100, 100);
			IntNetResource r = new IntNetResource(new URL("http://127.0.0.1:" + s.getAddress().getPort() + "/"), dir);
			r.setCallBack(new IntNetResource.CallBack() {
				public void downFileStart(String f) {
					log.add("s" + f);
				}
				public void downFileEnd(String f) {
					log.add("e" + f);
				}
			});
			// The second open is served from the file already in dir. The expected log holds a
			// single request between the start and end callbacks.
			for (int i = 0; i < 2; i++) {
				try (InputStream in = r.open("a.ogg")) {
					assertEquals("FileName=a.ogg", new String(in.readAllBytes()));
				}
			}
			assertEquals(Arrays.asList("sa.ogg", "FileName=a.ogg", "ea.ogg"), log);
			assertTrue(new File(dir, "a.ogg").isFile());
			assertThrows(IOException.class, () -> r.open("x"));
			assertFalse(r.hasResource("x"));
			log.clear();
			// With no active network, even an uncached name fails, and neither a request nor a
			// callback happens.
			shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
			assertThrows(IOException.class, () -> r.open("b.ogg"));
			assertEquals(Collections.emptyList(), log);
		} finally {
			s.stop(0);
		}
	}
}
