/*
 * Reads a binary resource description from a DataInputStream. It holds a count-prefixed list of
 * modules and then a count-prefixed list of maps; each map has a name, a width and height, and a
 * count-prefixed list of placed items, each with an affine transform. Every type follows the same
 * pattern: a static creat builds an instance and calls reset, which reads the fields in stream
 * order. The read order here must therefore match the file layout exactly.
 */
package valritia.tool;

import android.graphics.Matrix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class OResources {

	public OResources.Module[] modules;
	public OResources.Map[] maps;

	protected void reset(DataInputStream dis) throws IOException {
		// Counts are 4-byte ints; a negative count makes the array allocation throw
		// NegativeArraySizeException.
		int len = dis.readInt();
		modules = new Module[len];
		for (int i = 0; i < len; i++) {
			modules[i] = Module.creat(dis);
		}
		len = dis.readInt();
		maps = new Map[len];
		for (int i = 0; i < len; i++) {
			maps[i] = Map.creat(dis);
		}
	}

	public static OResources creat(DataInputStream dis) throws IOException {
		OResources res = new OResources();
		res.reset(dis);
		return res;
	}

	/**
	 * Returns null after printing the error when opening or parsing fails; the stream is closed
	 * whenever it was opened.
	 */
	public static OResources creat(int rid) {
		OResources res = null;
		try {
			InputStream is = Tools.getORInputStream(rid);
			try {
				res = creat(new DataInputStream(is));
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static class Module {

		public byte type;
		public String id;
		public int select;

		protected void reset(DataInputStream dis) throws IOException {
			type = dis.readByte();
			// The id length is a signed 2-byte value, unlike the 4-byte length used for map names.
			int len = dis.readShort();
			byte[] bs = new byte[len];
			dis.readFully(bs);
			id = new String(bs, "UTF-8");
			select = dis.readInt();
		}

		public static Module creat(DataInputStream dis) throws IOException {
			Module m = new Module();
			m.reset(dis);
			return m;
		}
	}

	public static class Map {

		public String name;
		public int w;
		public int h;
		public Item[] items;

		protected void reset(DataInputStream dis) throws IOException {
			// The map name length is a 4-byte int.
			int len = dis.readInt();
			byte[] rs = new byte[len];
			dis.readFully(rs);
			name = new String(rs, "UTF-8");
			w = dis.readInt();
			h = dis.readInt();
			len = dis.readInt();
			items = new Item[len];
			for (int i = 0; i < len; i++) {
				items[i] = Item.creat(dis);
			}
		}

		public static Map creat(DataInputStream dis) throws IOException {
			Map m = new Map();
			m.reset(dis);
			return m;
		}

		public static class Item {
			public int id;
			public Matrix matrix;

			protected void reset(DataInputStream dis) throws IOException {
				id = dis.readInt();
				matrix = new Matrix();
				float[] values = new float[9];
				// Each component is read as an int and widened to float, so only whole-number
				// scale, skew and translation values can be stored; the order is scaleX, skewY,
				// skewX, scaleY, transX, transY.
				values[Matrix.MSCALE_X] = dis.readInt();
				values[Matrix.MSKEW_Y] = dis.readInt();
				values[Matrix.MSKEW_X] = dis.readInt();
				values[Matrix.MSCALE_Y] = dis.readInt();
				values[Matrix.MTRANS_X] = dis.readInt();
				values[Matrix.MTRANS_Y] = dis.readInt();
				// The bottom row is fixed at 0, 0, 1, so every matrix read here is affine.
				values[Matrix.MPERSP_0] = 0;
				values[Matrix.MPERSP_1] = 0;
				values[Matrix.MPERSP_2] = 1;
				matrix.setValues(values);
			}

			public static Item creat(DataInputStream dis) throws IOException {
				Item item = new Item();
				item.reset(dis);
				return item;
			}
		}
	}
}
