/*
 * Static holder that init fills with the context, resource source, language pack and screen
 * metrics; scaleSzieX and scaleSzieY turn design units into pixels. init must run before any image
 * or sprite is loaded, since YKImage reads config, assetManager and the scale factors.
 */
package valritia.tool;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 全局工具: 上下文, 资源, 语言包和屏幕缩放<br >
 * 设计屏幕是854 x 480横屏, 坐标以屏幕中心为原点, y向下
 */
public final class Tools {

	public static final float DESIGN_WIDTH = 854;
	public static final float DESIGN_HEIGHT = 480;

	public static Context context;
	/** 语言包 */
	public static ResConfig config;
	/** 资源管理 */
	public static ResourceManage assetManager;
	/** 屏幕宽高的一半(像素) */
	public static float SCREEN_WIDTH_H;
	public static float SCREEN_HEIGHT_H;
	/** 设计单位到像素的缩放 */
	public static float scalex = 1;
	public static float scaley = 1;

	/**
	 * 初始化
	 * 
	 * @param width
	 *            屏幕宽(像素)
	 * @param height
	 *            屏幕高(像素)
	 */
	public static void init(Context context, ResourceManage rm, int width,
			int height) throws IOException {
		Tools.context = context;
		assetManager = rm;
		config = new ResConfig(rm);
		SCREEN_WIDTH_H = width / 2f;
		SCREEN_HEIGHT_H = height / 2f;
		// A 1280x720 screen gives scalex 1280/854 ≈ 1.499 and scaley 720/480 = 1.5, so the X and Y
		// scales can differ.
		scalex = width / DESIGN_WIDTH;
		scaley = height / DESIGN_HEIGHT;
	}

	public static float scaleSzieX(float x) {
		return x * scalex;
	}

	public static float scaleSzieY(float y) {
		return y * scaley;
	}

	/**
	 * 打开语言包中该ID的资源
	 */
	public static InputStream getORInputStream(int rid) throws IOException {
		return assetManager.open(config.get((short) rid));
	}
}
