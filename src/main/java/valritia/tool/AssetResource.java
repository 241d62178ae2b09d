/*
 * A ResourceManage over Android's AssetManager: open reads a file from assets, getPath returns the
 * name unchanged, and hasResource reports whether opening succeeds.
 */
package valritia.tool;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * 应用assets目录里的资源, 路径就是文件名
 */
public final class AssetResource implements ResourceManage {

	private final AssetManager assets;

	public AssetResource(AssetManager assets) {
		this.assets = assets;
	}

	@Override
	public final InputStream open(String fileName) throws IOException {
		return assets.open(fileName);
	}

	@Override
	public final String getPath(String fileName) {
		return fileName;
	}

	@Override
	public final boolean hasResource(String fileName) {
		try {
			// The stream is closed at once; only whether open throws matters.
			assets.open(fileName).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
