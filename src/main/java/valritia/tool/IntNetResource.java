/*
 * Serves resource files from a local cache directory and downloads any missing file from a server
 * over HTTP the first time it is asked for. open and downLoadFile follow one path: check for the
 * cache file, require an active network through Tools.context, call the optional CallBack around
 * the download, then buffer the whole response in memory and write it to the cache. getPath and
 * hasResource look only at the cache and never download.
 */
package valritia.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class IntNetResource implements ResourceManage {

	/**
	 * Optional; when it is null, the download start and end notifications are skipped.
	 */
	private CallBack callBack;

	public final void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * downFileEnd is reached only after a successful download; if downloadToFile throws, no end
	 * call follows the start call.
	 */
	public interface CallBack {
		void downFileStart(String filename);

		void downFileEnd(String filename);
	}

	/** 资源服务器地址 */
	public final URL serverurl;
	/** 缓存的本地目录 */
	public final File outPath;

	/**
	 * 初始化
	 * 
	 * @param serverurl
	 *            服务器地址
	 * @param outPath
	 *            本地目录
	 */
	public IntNetResource(URL serverurl, File outPath) {
		super();
		this.serverurl = serverurl;
		this.outPath = outPath;
		// The cache directory is created up front, so later writes have a parent.
		if (!outPath.exists()) {
			outPath.mkdirs();
		}
	}

	public final File getCacheDir() {
		return outPath;
	}

	public final File downLoadFile(String fileName) throws IOException {

		File file = new File(outPath, fileName);
		// Any existing file counts as cached; its size and content are not checked.
		if (!file.exists()) {// 缓存本地是否有该文件,没有的话就自动下载
			// The network is checked only on a cache miss, so cached files stay readable offline.
			if (!isNetworkAvailable(Tools.context)) {
				throw (new IOException("无法连接网络"));
			}
			if (this.callBack != null) {
				callBack.downFileStart(fileName);
			}
			downloadToFile(file, fileName);// 下载文件并写入本地缓存
			if (this.callBack != null) {
				callBack.downFileEnd(fileName);
			}
		}
		return file;
	}

	@Override
	public final InputStream open(String fileName) throws IOException {
		File file = downLoadFile(fileName);
		// The caller owns the returned stream and must close it.
		return (new FileInputStream(file));
	}

	/**
	 * 下载文件并写入本地
	 * 
	 * @param file
	 *            写入的本地文件
	 * @param fileName
	 *            在服务器中的文件名
	 * @throws IOException
	 */
	private void downloadToFile(File file, String fileName) throws IOException {
		// The name is resolved against serverurl as a URL-encoded FileName query parameter.
		URL url = new URL(serverurl, "?FileName=" + URLEncoder.encode(fileName, "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();// 打开该连接，准备从服务器下载文件
		conn.connect();// 连接
		// 检测是否连接成功
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			// The connection is released before throwing for any status other than 200.
			String m_filestr = "下载文件[" + url.toString() + "]";
			conn.disconnect();
			throw new IOException(m_filestr + "失败:连服服务器出错!");
		}
		StatFs stat = new StatFs(outPath.getPath());
		long blockSize = stat.getBlockSize();
		// getContentLength returns -1 when the server sends no length, and -1 always passes the
		// space check below.
		int leng = conn.getContentLength();
		long availableBlocks = stat.getAvailableBlocks();// 剩余空间
		// Example: 1000 free blocks of 4096 bytes give 4096000 bytes, so a 5 MB download is
		// refused before any data is read.
		long availaspace = availableBlocks * blockSize;// 剩余空间字节数
		if (availaspace < leng) {
			throw new IOException("剩余空间不足!");
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();// 写入内存
																// 等下载完之后再存入本地
		InputStream is = conn.getInputStream();
		// The body is read in 8 KB chunks to the end of the stream and is held fully in memory, so
		// the cache file is written only after the download completes, and an interrupted read
		// leaves no partial file.
		try {
			int len = 0;
			byte buff[] = new byte[8 * 1024];
			while ((len = is.read(buff)) != -1) {
				bos.write(buff, 0, len);
			}
		} finally {
			// This runs on success and on failure, so the stream and the connection are always
			// released.
			is.close();
			conn.disconnect();
		}
		bos.flush();
		bos.close();

		// fileName may contain subdirectories, so the target's own parent is created, not just
		// outPath.
		file.getParentFile().mkdirs();// 建立好父目录
		FileOutputStream fileout = new FileOutputStream(file);// 存入本地
		try {
			fileout.write(bos.toByteArray());// 转化成byte[]
			fileout.flush();
			fileout.close();
		} catch (IOException e) {
			// 写坏的缓存文件删掉, 下次重新下载
			fileout.close();
			file.delete();
			throw e;
		}
		bos.close();
	}

	/**
	 * 判断wifi或者移动数据网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Any exception, such as one from a null context, is printed and reported as no network.
		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// With no active network the method returns false.
			if (mNetworkInfo != null) {
				return mNetworkInfo.isConnected();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public final String getPath(String fileName) {
		// The cache path is returned whether or not the file exists yet.
		return new File(getCacheDir(), fileName).getAbsolutePath();
	}

	@Override
	public final boolean hasResource(String fileName) {
		return new File(outPath, fileName).exists();
	}
}
