package valritia.tool;

import java.io.IOException;
import java.io.InputStream;

/**
 * 项目资源管理
 */
public interface ResourceManage {

	/**
	 * 打开资源
	 * 
	 * @param fileName
	 *            资源文件名
	 * @throws IOException
	 *             资源读取失败
	 */
	InputStream open(String fileName) throws IOException;

	/**
	 * 资源的路径
	 */
	String getPath(String fileName);

	/**
	 * 是否有该资源
	 */
	boolean hasResource(String fileName);
}
