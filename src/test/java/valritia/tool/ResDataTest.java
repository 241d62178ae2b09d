/*
 * Builds binary resource data by hand with DataOutputStream and checks how ResConfig and
 * OResources read it. config gzips the bytes and serves them through a ResourceManage whose open
 * returns a new stream on each call. The OResources tests feed the same bytes once whole and once
 * one byte per read, so a reader that assumes full reads would fail the second test.
 */
package valritia.tool;

import static org.junit.Assert.*;

import android.graphics.Matrix;
import java.io.*;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResDataTest {

	/** String: short length + bytes; byte[]: raw. */
	public static byte[] data(Object... o) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		for (Object x : o) {
			if (x instanceof Short) d.writeShort((Short) x);
			else if (x instanceof Integer) d.writeInt((Integer) x);
			else if (x instanceof Byte) d.writeByte((Byte) x);
			else if (x instanceof String) d.writeUTF((String) x);
			else d.write((byte[]) x);
		}
		return b.toByteArray();
	}

	public static ResConfig config(Object... o) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Closing the gzip stream writes its trailer before b is read.
		try (OutputStream z = new GZIPOutputStream(b)) {
			z.write(data(o));
		}
		return new ResConfig(new ResourceManage() {
			public InputStream open(String f) {
				// A new stream per call, so ResConfig can open the file more than once.
				return new ByteArrayInputStream(b.toByteArray());
			}
			public String getPath(String f) {
				return f;
			}
			public boolean hasResource(String f) {
				return true;
			}
		});
	}

	@Test
	public void resConfigLanguagesAndDefaults() throws IOException {
		short one = 1, two = 2;
		// c.get(1) gives b by default and B once en is set, while id 2 keeps its default c. de is
		// not in the data, so setLanguage returns false for it.
		ResConfig c = config((short) 3, "a", "b", "c", two, "en", one, "B", one, "fr", (short) 0);
		assertEquals("b", c.get(one));
		assertFalse(c.setLanguage("de"));
		assertTrue(c.setLanguage("en"));
		assertEquals("B", c.get(one));
		assertEquals("c", c.get(two));
		// getFindID looks up a string in the current language and returns -1 when nothing matches.
		assertEquals(1, c.getFindID("B"));
		assertEquals(2, c.getFindID("c"));
		assertEquals(-1, c.getFindID("d"));
	}

	static byte[] ani() throws IOException {
		// The map name run goes as raw bytes rather than through writeUTF, while the module id
		// m.png uses writeUTF.
		return data(1, (byte) 2, "m.png", 5, 1, 3, "run".getBytes(), 10, 20, 1, 7, 1, 2, 3, 4, 5, 6);
	}

	@Test
	public void oResourcesModulesMapsItems() throws IOException {
		OResources r = OResources.creat(new DataInputStream(new ByteArrayInputStream(ani())));
		OResources.Module m = r.modules[0];
		OResources.Map p = r.maps[0];
		assertEquals("2 m.png 5 run 10 20 7", m.type + " " + m.id + " " + m.select + " " + p.name + " " + p.w + " " + p.h + " " + p.items[0].id);
		float[] v = new float[9];
		p.items[0].matrix.getValues(v);
		// getValues is row-major, so 1 to 6 from the stream fill the matrix column by column. 1
		// and 2 form the first column, 3 and 4 the second, and 5 and 6 the translation.
		assertArrayEquals(new float[] {1, 3, 5, 2, 4, 6, 0, 0, 1}, v, 0);
	}

	/** An InputStream may return fewer bytes than asked (inflating, network). */
	@Test
	public void oResourcesReadsMapNameFromShortReads() throws IOException {
		// Caps every bulk read at one byte.
		InputStream in = new FilterInputStream(new ByteArrayInputStream(ani())) {
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 1));
			}
		};
		OResources.Map p = OResources.creat(new DataInputStream(in)).maps[0];
		assertEquals("run", p.name);
		// A width of 10 shows the stream stayed aligned after the name.
		assertEquals(10, p.w);
	}
}
