/*
 * Pairs an OResources read by id with its module images, scaled once; creatBuff loads every module
 * through YKImage.loadBitmap and keeps the scale it used.
 */
package valritia.yk.node;

import android.graphics.Bitmap;

import valritia.tool.OResources;
import valritia.yk.YKImage;

/**
 * 动画数据: 模块是帧图片, 第t个map是第t种帧类型, 其中的item按顺序是各帧
 */
public class AnimationData {

	public final OResources res;
	/** 缩放后的模块图片 */
	Bitmap[] buff;
	float sx = 1, sy = 1;

	private AnimationData(OResources res) {
		this.res = res;
	}

	/**
	 * 读取语言包中该ID的动画文件
	 */
	public static AnimationData loadAnimation(short id) {
		return new AnimationData(OResources.creat(id));
	}

	/**
	 * 生成缩放后的帧图片, 只做一次
	 */
	public synchronized void creatBuff(float sx, float sy) {
		if (buff != null) {
			return;
		}
		this.sx = sx;
		this.sy = sy;
		Bitmap[] bitmaps = new Bitmap[res.modules.length];
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = YKImage.loadBitmap(res.modules[i].id, sx, sy);
		}
		// buff is assigned only after every bitmap has loaded, so a non-null buff is complete and
		// later calls return early.
		buff = bitmaps;
	}
}
